#!/bin/bash
# Unpacks the AAR packages, puts their classes on the class path and makes R and the resource
# APK with Debian's aapt. $1: the plugin class path (for the jetifier), $2: the build folder.
set -e
jetcp=$1; T=${2:-target}; S=""; P=""
rm -rf $T/aar; mkdir -p $T/aar $T/classes $T/generated-sources/r
for f in $T/aars/*.aar; do
  n=$(basename $f .aar)
  case $n in caldroid-*) java -cp "$jetcp" src/build/Jetify.java $f $T/aar/$n.aar; f=$T/aar/$n.aar;; esac
  unzip -qo $f -d $T/aar/$n
  [ -f $T/aar/$n/classes.jar ] && unzip -qo $T/aar/$n/classes.jar -d $T/classes -x 'META-INF/*'
  if [ -n "$(ls -A $T/aar/$n/res 2>/dev/null)" ]; then S="$S -S $T/aar/$n/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$n/AndroidManifest.xml)"; fi
done
sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#' $T/aar/*/res/values/values.xml
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $A $S -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages ${P#:} -F $T/resources.ap_
mkdir -p $T/classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=my.tracker\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/classes/com/android/tools/test_config.properties

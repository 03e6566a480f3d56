/*
 * Maps the symptom kinds to stored integers CHOICE 0, BOOLEAN 1 and NUMBER 2; fromDbVal maps any
 * other value, such as 7, to CHOICE.
 */
package my.tracker.models;

public enum SymptomType {
    CHOICE(0), BOOLEAN(1), NUMBER(2);
    private final int dbVal;
    SymptomType(final int dbVal){
        this.dbVal = dbVal;
    }
    public int dbVal(){
        return this.dbVal;
    }
    String strDbVal(){
        return String.valueOf(this.dbVal);
    }
    public static SymptomType fromDbVal(int val){
        switch(val){
            case 1:
                return BOOLEAN;
            case 2:
                return NUMBER;
            default:
                return CHOICE;
        }
    }
}

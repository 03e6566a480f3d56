/*
 * Reads the user's fitness history from Google Fit on Android and hands daily figures and per-day
 * histories to callers through callbacks. Each public data getter marks its kind of request in a
 * shared set, so only one request of each kind is outstanding, and the mark is removed when the
 * Play services task completes. The daily getters answer at once with the value cached from their
 * last successful read, and again with the fresh value once the read succeeds. The history getters
 * answer only when the read ends, with an empty map on failure or cancellation. Private helpers
 * build each request, run it with the stored account and flatten the response, while the
 * permission methods share one request code that checkPermissionRequest matches after the
 * permission flow returns.
 */
package my.tracker.services;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessActivities;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.data.Value;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.SessionReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.fitness.result.SessionReadResponse;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import my.tracker.models.EntryV2;
import my.tracker.util.DateUtil;

public class GoogleFitTrackerService {
	
	/**
	 * Receives one result; the daily getters may call it twice for one request, first with the
	 * cached value and then with the fresh one.
	 */
	public interface ValueCallback<V> {
		void onValue(V value);
	}
	
	/**
	 * Receives the filtered sessions together with the full session response, so the caller can
	 * look up the data sets linked to each session.
	 */
	public interface ValueResolverCallback<V, R> {
		void onValue(V value, R response);
	}
	
	/**
	 * Both times are epoch milliseconds; both are 0 when no matching sleep session was found.
	 */
	public interface SleepCallback {
		void onSession(long sleepStart, long sleepEnd);
	}
	
	/**
	 * Calories and distance are sums over the day's non-sleep sessions; duration is their summed
	 * length in milliseconds.
	 */
	public interface ExerciseCallback {
		void onExercise(float calories, float distance, long duration);
	}
	
	/**
	 * Totals of four nutrient map entries over the day's nutrition points; totalFat is held as a
	 * whole number.
	 */
	public interface NutritionCallback {
		void onNutrition(float calories, float carbohydrate, long totalFat, float proteins);
	}
	
	/**
	 * Identifies the Fit permission flow; both permission requests use it, and
	 * checkPermissionRequest matches the returned code against it.
	 */
	private static final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 13394;
	
	/**
	 * One entry per public data getter, used as the key marking that getter's read as in flight.
	 */
	private enum RequestTasks { DAILY_STEPS, DAILY_DISTANCE, DAILY_CALORIES, DAILY_HYDRATION, LAST_WEIGHT_HISTORY, SLEEP, EXERCISE, NUTRITION, SLEEP_INTERVAL, WEIGHT_INTERVAL, STEPS_INTERVAL }
	
	/**
	 * Kinds of read currently in flight. A getter adds its kind before starting a read, and the
	 * completion listener removes it whether the read succeeded, failed or was cancelled. A second
	 * call while the kind is present starts no read.
	 */
	private Set<RequestTasks> tasks = new HashSet<>();
	private Context context;
	
	private FitnessOptions allSupportedFitnessOptions;
	/**
	 * Account passed to every Fit client call; replaced by selectAccount and by
	 * checkPermissionRequest.
	 */
	private GoogleSignInAccount googleAccount;
	
	private HealthTrackerServiceListener listener;
	
	/**
	 * Weight cached from the last successful daily weight read, or 0 before any read or when that
	 * day had no weight point.
	 */
	private float lastWeight;
	
	/**
	 * Sleep times cached from the last successful daily sleep read, returned at once by
	 * getDailySleep.
	 */
	private long sleepStart;
	private long sleepEnd;
	
	/**
	 * Exercise totals cached from the last successful exercise read.
	 */
	private float exerciseCalories;
	private float exerciseDistance;
	private long exerciseDuration;
	
	/**
	 * Nutrition totals cached from the last successful nutrition read.
	 */
	private float nutritionCalories;
	private float nutritionCarbohydrate;
	private long nutritionTotalFat;
	private float nutritionProteins;
	
	/**
	 * Water intake in milliliters, already converted from the liters Fit reports.
	 */
	private float dailyHydration;
	
	/**
	 * Daily aggregates cached from the last successful reads; all start at 0 until a read
	 * succeeds.
	 */
	private int totalDailySteps;
	private float dailyDistance;
	private float dailyCalories;
	
	public GoogleFitTrackerService(Context context) {
		this.context = context;
		// Read access to eight data types; requestPermissions asks for the same eight, but only
		// those not yet granted.
		allSupportedFitnessOptions = FitnessOptions.builder()
				.addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_READ)
				.addDataType(DataType.TYPE_HYDRATION, FitnessOptions.ACCESS_READ)
				.addDataType(DataType.TYPE_WORKOUT_EXERCISE, FitnessOptions.ACCESS_READ)
				.addDataType(DataType.TYPE_NUTRITION, FitnessOptions.ACCESS_READ)
				.addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_READ)
				.addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_READ)
				.addDataType(DataType.TYPE_STEP_COUNT_CUMULATIVE, FitnessOptions.ACCESS_READ)
				.addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_READ)
				.build();
		// Account used for all reads until selectAccount or checkPermissionRequest replaces it.
		googleAccount = GoogleSignIn.getAccountForExtension(context, allSupportedFitnessOptions);
	}
	
	public void setListener(HealthTrackerServiceListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The success callback stores the total in totalDailySteps before passing it on, so the next
	 * call's immediate answer is this value. The read covers date up to the same time on the next
	 * day.
	 */
	public void getDailyStepCount(Date date, ValueCallback<Integer> callback) {
		if (!tasks.contains(RequestTasks.DAILY_STEPS)) {
			tasks.add(RequestTasks.DAILY_STEPS);
			getHistoryTotalValue(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA, date, total -> callback.onValue(totalDailySteps = total.intValue()))
					.addOnCompleteListener(task -> tasks.remove(RequestTasks.DAILY_STEPS));
		}
		// Runs on every call, even while a read is pending, so the caller always gets the cached
		// value first; if the read fails, this is the only answer.
		callback.onValue(totalDailySteps);
	}
	
	/**
	 * Sums step deltas per calendar day into a map sorted by date. While a previous steps history
	 * read is pending, the call does nothing and this callback is never invoked.
	 */
	public void getStepsHistory(Date startDate, Date endDate, ValueCallback<Map<Date, Float>> callback) {
		if (!tasks.contains(RequestTasks.STEPS_INTERVAL)) {
			tasks.add(RequestTasks.STEPS_INTERVAL);
			Calendar endCalendar = Calendar.getInstance();
			endCalendar.setTime(endDate);
			// Only the day of month is compared, so an end date in another month with the same day
			// number is also extended. For example, an end at midnight on the 10th, with today
			// being the 10th, becomes midnight on the 11th and covers all of today.
			if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == endCalendar.get(Calendar.DAY_OF_MONTH)) {
				// When the end date falls on today's day of month, extend the range by one day.
				endCalendar.add(Calendar.DATE, 1);
			}
			// The end is exclusive; make sure the range is not empty when the start is not before the end.
			if (startDate.getTime() >= endCalendar.getTimeInMillis()) {
				endCalendar.add(Calendar.DATE, 1);
			}
			getHistoryDataPoints(
					new DataReadRequest.Builder()
							.read(DataType.TYPE_STEP_COUNT_DELTA)
							.setTimeRange(startDate.getTime(), endCalendar.getTimeInMillis(), TimeUnit.MILLISECONDS)
							.build(),
					dataPoints -> {
						Map<Date, Float> result = new TreeMap<>();
						for (DataPoint dataPoint : dataPoints) {
							// To get the date, use the end time as it might be different than startTime as it can span multiple days.
							Date date = DateUtil.getDateForStartOfTheDay(dataPoint.getEndTime(TimeUnit.MILLISECONDS));
							// Adds to the day's running total, so points ending on the same day
							// sum: 1200 and 800 steps give 2000.
							result.put(date, (result.containsKey(date) ? result.get(date) : 0) + dataPoint.getValue(Field.FIELD_STEPS).asInt());
						}
						callback.onValue(result);
					})
					.addOnCompleteListener(task -> tasks.remove(RequestTasks.STEPS_INTERVAL))
					.addOnFailureListener(e -> callback.onValue(Collections.emptyMap()))
					.addOnCanceledListener(() -> callback.onValue(Collections.emptyMap()));
		}
	}
	
	/**
	 * Same pattern as the step count: cached distance first, then the one-day aggregate from the
	 * history client.
	 */
	public void getDailyDistance(Date date, ValueCallback<Float> callback) {
		if (!tasks.contains(RequestTasks.DAILY_DISTANCE)) {
			tasks.add(RequestTasks.DAILY_DISTANCE);
			getHistoryTotalValue(DataType.TYPE_DISTANCE_DELTA, DataType.AGGREGATE_DISTANCE_DELTA, date, distance -> callback.onValue(dailyDistance = distance))
					.addOnCompleteListener(task -> tasks.remove(RequestTasks.DAILY_DISTANCE));
		}
		callback.onValue(dailyDistance);
	}
	
	/**
	 * Same pattern as the step count, with the expended-calories aggregate for one day from date.
	 */
	public void getDailyCalories(Date date, ValueCallback<Float> callback) {
		if (!tasks.contains(RequestTasks.DAILY_CALORIES)) {
			tasks.add(RequestTasks.DAILY_CALORIES);
			getHistoryTotalValue(DataType.TYPE_CALORIES_EXPENDED, DataType.AGGREGATE_CALORIES_EXPENDED, date, calories -> callback.onValue(dailyCalories = calories))
					.addOnCompleteListener(task -> tasks.remove(RequestTasks.DAILY_CALORIES));
		}
		callback.onValue(dailyCalories);
	}
	
	/**
	 * Reads raw weight points between date and one day later, limited to one point. With no point
	 * in range, the cached weight is reset to 0.
	 */
	public void getDailyWeight(Date date, ValueCallback<Float> callback) {
		if (!tasks.contains(RequestTasks.LAST_WEIGHT_HISTORY)) {
			tasks.add(RequestTasks.LAST_WEIGHT_HISTORY);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			c.add(Calendar.DATE, 1);
			getHistoryValues(
					new DataReadRequest.Builder()
							.read(DataType.TYPE_WEIGHT)
							.setTimeRange(date.getTime(), c.getTimeInMillis(), TimeUnit.MILLISECONDS)
							.setLimit(1)
							.build(),
					values -> {
						if (values.isEmpty()) {
							lastWeight = 0;
						} else {
							// The weight type has a single field, so the first pair holds the
							// weight value.
							lastWeight = values.get(0).second.asFloat();
						}
						callback.onValue(lastWeight);
					})
					.addOnCompleteListener(task -> tasks.remove(RequestTasks.LAST_WEIGHT_HISTORY));
		}
		callback.onValue(lastWeight);
	}
	
	/**
	 * Builds a per-day map from weight points, using the same end-date adjustment as the step
	 * history.
	 */
	public void getWeightHistory(Date startDate, Date endDate, ValueCallback<Map<Date, Float>> callback) {
		if (!tasks.contains(RequestTasks.WEIGHT_INTERVAL)) {
			tasks.add(RequestTasks.WEIGHT_INTERVAL);
			Calendar endCalendar = Calendar.getInstance();
			endCalendar.setTime(endDate);
			if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == endCalendar.get(Calendar.DAY_OF_MONTH)) {
				// When the end date falls on today's day of month, extend the range by one day.
				endCalendar.add(Calendar.DATE, 1);
			}
			// The end is exclusive; make sure the range is not empty when the start is not before the end.
			if (startDate.getTime() >= endCalendar.getTimeInMillis()) {
				endCalendar.add(Calendar.DATE, 1);
			}
			getHistoryDataPoints(
					new DataReadRequest.Builder()
							.read(DataType.TYPE_WEIGHT)
							.setTimeRange(startDate.getTime(), endCalendar.getTimeInMillis(), TimeUnit.MILLISECONDS)
							.build(),
					dataPoints -> {
						Map<Date, Float> result = new TreeMap<>();
						for (DataPoint dataPoint : dataPoints) {
							// put replaces any earlier value for that day, so when several weights
							// end on one day, the one read last is kept.
							result.put(DateUtil.getDateForStartOfTheDay(dataPoint.getEndTime(TimeUnit.MILLISECONDS)), dataPoint.getValue(Field.FIELD_WEIGHT).asFloat());
						}
						callback.onValue(result);
					})
					.addOnCompleteListener(task -> tasks.remove(RequestTasks.WEIGHT_INTERVAL))
					.addOnFailureListener(e -> callback.onValue(Collections.emptyMap()))
					.addOnCanceledListener(() -> callback.onValue(Collections.emptyMap()));
		}
	}
	
	/**
	 * Looks for sleep sessions from 12 hours before date until one day after it, so a night that
	 * starts the previous evening is included.
	 */
	public void getDailySleep(Date date, SleepCallback callback) {
		if (!tasks.contains(RequestTasks.SLEEP)) {
			tasks.add(RequestTasks.SLEEP);
			Calendar startCal = Calendar.getInstance();
			startCal.setTime(date);
			startCal.add(Calendar.HOUR, -12);
			Calendar endCal = Calendar.getInstance();
			endCal.setTime(date);
			endCal.add(Calendar.DATE, 1);
			getActivityForInterval(Collections.singletonList(FitnessActivities.SLEEP), startCal.getTime(), endCal.getTime(),
					sessions -> {
						// Reset before deciding, so a session ending on another day yields 0 and
						// 0, and the cache no longer holds the previous night.
						sleepStart = 0;
						sleepEnd = 0;
						if (sessions.isEmpty()) {
							// No data
							callback.onSession(sleepStart, sleepEnd);
							return;
						}
						// Only the last session in the list is considered. It counts if it ends on
						// the same day of month as date: 22:30 the evening before to 06:45 on the
						// date yields those two times.
						Session sleep = sessions.get(sessions.size() - 1);
						Calendar target = Calendar.getInstance();
						target.setTime(date);
						// Calendar set to the session end time
						Calendar sessionEndDay = Calendar.getInstance();
						sessionEndDay.setTimeInMillis(sleep.getEndTime(TimeUnit.MILLISECONDS));
						if (sessionEndDay.get(Calendar.DAY_OF_MONTH) == target.get(Calendar.DAY_OF_MONTH)) {
							sleepStart = sleep.getStartTime(TimeUnit.MILLISECONDS);
							sleepEnd = sleep.getEndTime(TimeUnit.MILLISECONDS);
						}
						callback.onSession(sleepStart, sleepEnd);
					}).addOnCompleteListener(task -> tasks.remove(RequestTasks.SLEEP));
		}
		callback.onSession(sleepStart, sleepEnd);
	}
	
	/**
	 * Sums sleep hours per day across all sleep sessions in the adjusted range, sorted by date.
	 */
	public void getSleepHistory(Date startDate, Date endDate, ValueCallback<Map<Date, Float>> callback) {
		if (!tasks.contains(RequestTasks.SLEEP_INTERVAL)) {
			tasks.add(RequestTasks.SLEEP_INTERVAL);
			Calendar endCalendar = Calendar.getInstance();
			endCalendar.setTime(endDate);
			if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == endCalendar.get(Calendar.DAY_OF_MONTH)) {
				// When the end date falls on today's day of month, extend the range by one day.
				endCalendar.add(Calendar.DATE, 1);
			}
			// The end is exclusive; make sure the range is not empty when the start is not before the end.
			if (startDate.getTime() >= endCalendar.getTimeInMillis()) {
				endCalendar.add(Calendar.DATE, 1);
			}
			// The include list holds only the generic sleep activity, so sessions recorded as
			// sleep stages are not counted.
			getActivityForInterval(Collections.singletonList(FitnessActivities.SLEEP), startDate, endCalendar.getTime(), sessions -> {
				Map<Date, Float> hoursMap = new TreeMap<>();
				// For example, a session from 23:00 to 06:30 spans 27,000,000 ms, which adds 7.5
				// hours to the day on which it ends.
				for (Session session : sessions) {
					long start = session.getStartTime(TimeUnit.MILLISECONDS);
					long end = session.getEndTime(TimeUnit.MILLISECONDS);
					// Session start and end time might span multiple days. To keep it simple, just use the end day to determine which day the session falls into.
					Date date = DateUtil.getDateForStartOfTheDay(end);
					// Convert milliseconds to hours
					hoursMap.put(date, (hoursMap.containsKey(date) ? hoursMap.get(date) : 0f) + ((end - start) / 1000f / 60f / 60f));
				}
				callback.onValue(hoursMap);
			})
					.addOnCompleteListener(task -> tasks.remove(RequestTasks.SLEEP_INTERVAL))
					.addOnFailureListener(e -> callback.onValue(Collections.emptyMap()))
					.addOnCanceledListener(() -> callback.onValue(Collections.emptyMap()));
		}
	}
	
	/**
	 * Treats every session of the day that is not a sleep activity as exercise, and totals its
	 * duration along with the calories and distance data sets that the response links to it.
	 */
	public void getDailyExercise(Date date, ExerciseCallback callback) {
		if (!tasks.contains(RequestTasks.EXERCISE)) {
			tasks.add(RequestTasks.EXERCISE);
			// With no include list, all activities pass except the five sleep activities.
			getActivityForDate(null,
					Arrays.asList(FitnessActivities.SLEEP, FitnessActivities.SLEEP_LIGHT, FitnessActivities.SLEEP_DEEP, FitnessActivities.SLEEP_REM, FitnessActivities.SLEEP_AWAKE),
					date, (sessions, response) -> {
						float dayCalories = 0f;
						long totalTime = 0;
						float totalDistance = 0f;
						for (Session session : sessions) {
							long start = session.getStartTime(TimeUnit.MILLISECONDS);
							// Each session's full length is added, so overlapping sessions are
							// each counted in full.
							totalTime += session.getEndTime(TimeUnit.MILLISECONDS) - start;
							// Points without a calories value are skipped, so a session that has
							// no calorie data adds 0.
							for (DataSet dataSet : response.getDataSet(session, DataType.TYPE_CALORIES_EXPENDED)) {
								for (DataPoint dataPoint : dataSet.getDataPoints()) {
									Value calories = dataPoint.getValue(Field.FIELD_CALORIES);
									if (calories != null) {
										dayCalories += calories.asFloat();
									}
								}
							}
							for (DataSet dataSet : response.getDataSet(session, DataType.TYPE_DISTANCE_DELTA)) {
								for (DataPoint dataPoint : dataSet.getDataPoints()) {
									Value distance = dataPoint.getValue(Field.FIELD_DISTANCE);
									if (distance != null) {
										totalDistance += distance.asFloat();
									}
								}
							}
						}
						// Assigns the caches and passes them on in one step, so the immediate
						// answer on the next call matches this result.
						callback.onExercise(exerciseCalories = dayCalories, exerciseDistance = totalDistance, exerciseDuration = totalTime);
					}).addOnCompleteListener(task -> tasks.remove(RequestTasks.EXERCISE));
		}
		callback.onExercise(exerciseCalories, exerciseDistance, exerciseDuration);
	}
	
	/**
	 * Reads one day of nutrition points and totals the calories, carbohydrate, fat and protein map
	 * entries across them.
	 */
	public void getDailyNutrition(Date date, NutritionCallback callback) {
		if (!tasks.contains(RequestTasks.NUTRITION)) {
			tasks.add(RequestTasks.NUTRITION);
			getHistoryValues(DataType.TYPE_NUTRITION, date, 1, values -> {
				float calories = 0;
				float carbohydrate = 0;
				long totalFat = 0;
				float proteins = 0;
				for (Pair<Field, Value> pair : values) {
					// Only the nutrients field carries the map; the point's other fields are
					// passed over.
					if (pair.first.equals(Field.FIELD_NUTRIENTS)) {
						// getKeyValue gives null when the nutrient is absent from the map, so a
						// missing entry adds nothing.
						Float cal = pair.second.getKeyValue(Field.NUTRIENT_CALORIES);
						if (cal != null) {
							calories += cal;
						}
						Float carb = pair.second.getKeyValue(Field.NUTRIENT_TOTAL_CARBS);
						if (carb != null) {
							carbohydrate += carb;
						}
						Float tf = pair.second.getKeyValue(Field.NUTRIENT_TOTAL_FAT);
						if (tf != null) {
							// totalFat is a long, so the compound assignment narrows each sum back
							// to a whole number: adding 2.7 to 0 stores 2.
							totalFat += tf;
						}
						Float p = pair.second.getKeyValue(Field.NUTRIENT_PROTEIN);
						if (p != null) {
							proteins += p;
						}
					}
				}
				callback.onNutrition(nutritionCalories = calories, nutritionCarbohydrate = carbohydrate, nutritionTotalFat = totalFat, nutritionProteins = proteins);
			}).addOnCompleteListener(task -> tasks.remove(RequestTasks.NUTRITION));
		}
		callback.onNutrition(nutritionCalories, nutritionCarbohydrate, nutritionTotalFat, nutritionProteins);
	}
	
	public void getDailyWaterIntake(Date date, ValueCallback<Float> callback) {
		if (!tasks.contains(RequestTasks.DAILY_HYDRATION)) {
			tasks.add(RequestTasks.DAILY_HYDRATION);
			// The cache holds milliliters, so an aggregate of 1.5 L becomes 1500.
			getHistoryTotalValue(DataType.TYPE_HYDRATION, DataType.AGGREGATE_HYDRATION, date,
					hydration -> callback.onValue(dailyHydration = (hydration * 1000l))) // Convert L to ml
					.addOnCompleteListener(task -> tasks.remove(RequestTasks.DAILY_HYDRATION));
		}
		callback.onValue(dailyHydration);
	}
	
	/**
	 * Reads sessions from all apps between date and one day later, with activity segments,
	 * calories and distance attached. It hands the caller the sessions that pass both lists, plus
	 * the raw response. A null list turns that filter off.
	 */
	private Task<SessionReadResponse> getActivityForDate(List<String> includeActivities, List<String> excludeActivities, Date date, ValueResolverCallback<List<Session>, SessionReadResponse> callback) {
		Calendar endCal = Calendar.getInstance();
		endCal.setTime(date);
		endCal.add(Calendar.DATE, 1);
		SessionReadRequest request = new SessionReadRequest.Builder()
				.readSessionsFromAllApps()
				.read(DataType.TYPE_ACTIVITY_SEGMENT)
				.read(DataType.TYPE_CALORIES_EXPENDED)
				.read(DataType.TYPE_DISTANCE_DELTA)
				.setTimeInterval(date.getTime(), endCal.getTimeInMillis(), TimeUnit.MILLISECONDS)
				.build();
		return Fitness.getSessionsClient(context, googleAccount).readSession(request)
				.addOnSuccessListener(response -> {
					List<Session> result = new ArrayList<>(response.getSessions().size());
					for (Session session : response.getSessions()) {
						if ((includeActivities == null || includeActivities.contains(session.getActivity()))
								&& (excludeActivities == null || !excludeActivities.contains(session.getActivity()))) {
							result.add(session);
						}
					}
					callback.onValue(result, response);
				});
	}
	
	/**
	 * Same read over an explicit range, with only an include filter; the caller gets the sessions
	 * but not the response.
	 */
	private Task<SessionReadResponse> getActivityForInterval(List<String> includeActivities, Date startDate, Date endDate, ValueCallback<List<Session>> callback) {
		SessionReadRequest request = new SessionReadRequest.Builder()
				.readSessionsFromAllApps()
				.read(DataType.TYPE_ACTIVITY_SEGMENT)
				.read(DataType.TYPE_CALORIES_EXPENDED)
				.read(DataType.TYPE_DISTANCE_DELTA)
				.setTimeInterval(startDate.getTime(), endDate.getTime(), TimeUnit.MILLISECONDS)
				.build();
		return Fitness.getSessionsClient(context, googleAccount).readSession(request)
				.addOnSuccessListener(response -> {
					List<Session> result = new ArrayList<>(response.getSessions().size());
					for (Session session : response.getSessions()) {
						if (includeActivities == null || includeActivities.contains(session.getActivity())) {
							result.add(session);
						}
					}
					callback.onValue(result);
				});
	}
	
	/**
	 * Aggregates one data type into a single one-day bucket starting at date and reports one
	 * number from it.
	 */
	private Task<DataReadResponse> getHistoryTotalValue(DataType dataType, DataType aggregatedDataType, Date date, ValueCallback<Float> callback) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DATE, 1);
		DataReadRequest request = new DataReadRequest.Builder()
				.aggregate(dataType, aggregatedDataType)
				.bucketByTime(1, TimeUnit.DAYS)
				.setTimeRange(date.getTime(), c.getTimeInMillis(), TimeUnit.MILLISECONDS)
				.build();
		return Fitness.getHistoryClient(context, googleAccount).readData(request)
				.addOnSuccessListener(response -> {
					float total = 0;
					for (Bucket bucket : response.getBuckets()) {
						for (DataSet dataSet : bucket.getDataSets()) {
							for (DataPoint point : dataSet.getDataPoints()) {
								// Each float or int field replaces total rather than adding to it,
								// so the value reported is the last such field read; with no
								// bucket or point, the result is 0.
								for (Field field : point.getDataType().getFields()) {
									Value value = point.getValue(field);
									if (value.getFormat() == Field.FORMAT_FLOAT) {
										total = value.asFloat();
									} else if (value.getFormat() == Field.FORMAT_INT32) {
										total = value.asInt();
									}
								}
							}
						}
					}
					callback.onValue(total);
				});
	}
	
	/**
	 * Wraps the request overload with a range of the given number of days starting at date.
	 */
	private Task<DataReadResponse> getHistoryValues(DataType dataType, Date date, int days, ValueCallback<List<Pair<Field, Value>>> callback) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DATE, days);
		return getHistoryValues(
				new DataReadRequest.Builder()
						.read(dataType)
						.setTimeRange(date.getTime(), c.getTimeInMillis(), TimeUnit.MILLISECONDS)
						.build(),
				callback
		);
	}
	
	/**
	 * Flattens every field of every point in the response's data sets into field-value pairs,
	 * keeping the response order.
	 */
	private Task<DataReadResponse> getHistoryValues(DataReadRequest request, ValueCallback<List<Pair<Field, Value>>> callback) {
		return Fitness.getHistoryClient(context, googleAccount).readData(request).addOnSuccessListener(
				response -> {
					List<Pair<Field, Value>> list = new LinkedList<>();
					for (DataSet dataSet : response.getDataSets()) {
						for (DataPoint point : dataSet.getDataPoints()) {
							for (Field field : point.getDataType().getFields()) {
								list.add(Pair.create(field, point.getValue(field)));
							}
						}
					}
					callback.onValue(list);
				});
	}
	
	/**
	 * Flattens the points of all data sets into one list, keeping their order.
	 */
	private Task<DataReadResponse> getHistoryDataPoints(DataReadRequest request, ValueCallback<List<DataPoint>> callback) {
		return Fitness.getHistoryClient(context, googleAccount).readData(request).addOnSuccessListener(
				response -> {
					List<DataPoint> list = new LinkedList<>();
					for (DataSet dataSet : response.getDataSets()) {
						list.addAll(dataSet.getDataPoints());
					}
					callback.onValue(list);
				});
	}
	
	/**
	 * Disables Fit for the current account. Only after that succeeds does it switch to the default
	 * account with all Fit scopes and start the permission flow, whose result comes back with the
	 * shared request code.
	 */
	public void selectAccount(Activity activity) {
		Fitness.getConfigClient(activity, googleAccount).disableFit().addOnSuccessListener(v -> {
			googleAccount = GoogleSignInAccount.createDefault();
			googleAccount.requestExtraScopes(allSupportedFitnessOptions.getImpliedScopes().toArray(new Scope[0]));
			GoogleSignIn.requestPermissions(activity, GOOGLE_FIT_PERMISSIONS_REQUEST_CODE, googleAccount, allSupportedFitnessOptions);
		});
	}
	
	/**
	 * Checks a single data type against the current account.
	 */
	public boolean hasPermission(DataType dataType) {
		return GoogleSignIn.hasPermissions(
				googleAccount,
				FitnessOptions.builder().addDataType(dataType).build());
	}
	
	/**
	 * Collects only the types not yet granted and starts the flow only when at least one is
	 * missing, so an account that already has every grant sees no prompt.
	 */
	public void requestPermissions(Fragment fragment) {
		FitnessOptions.Builder builder = FitnessOptions.builder();
		boolean missingPermission = false;
		for (DataType dataType : new DataType[] {
				DataType.TYPE_WEIGHT,
				DataType.TYPE_HYDRATION,
				DataType.TYPE_WORKOUT_EXERCISE,
				DataType.TYPE_NUTRITION,
				DataType.TYPE_ACTIVITY_SEGMENT,
				DataType.TYPE_CALORIES_EXPENDED,
				DataType.TYPE_STEP_COUNT_CUMULATIVE,
				DataType.TYPE_DISTANCE_DELTA
			}) {
			if (!hasPermission(dataType)) {
				missingPermission = true;
				builder.addDataType(dataType, FitnessOptions.ACCESS_READ);
			}
		}
		if (missingPermission) {
			GoogleSignIn.requestPermissions(
					fragment,
					GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
					googleAccount,
					builder.build());
		}
	}
	
	/**
	 * Returns true only for the shared request code, after refreshing the account so later reads
	 * carry the new grants and making sure local entries exist.
	 */
	public boolean checkPermissionRequest(int requestCode) {
		if (requestCode == GOOGLE_FIT_PERMISSIONS_REQUEST_CODE) {
			googleAccount = GoogleSignIn.getAccountForExtension(context, allSupportedFitnessOptions);
			// Ensure entries exist for today and the previous 30 days
			for (int i = 30; i >= 0; --i) {
				// The long literal keeps the arithmetic in long: for i = 30 the offset is
				// 2,592,000,000 ms, beyond the int maximum of 2,147,483,647. The loop runs i from
				// 30 down to 0, giving 31 dates that end with today.
				EntryV2.getEntryForDateOrInsertNew(new Date(DateUtil.getStartTimeOfToday() - 1000l * 60 * 60 * 24 * i));
			}
			return true;
		}
		return false;
	}
}

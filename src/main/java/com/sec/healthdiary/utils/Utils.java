package com.sec.healthdiary.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.sec.healthdiary.HealthDiaryApplication;
import com.sec.healthdiary.R;
import com.sec.healthdiary.SingleTouch;
import com.sec.healthdiary.constants.SharedPreferencesKeys;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.AlarmItem;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.datas.Pressure;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.datas.Weight;
import com.sec.healthdiary.settings.AlarmReceiver;
import com.sec.healthdiary.widget.KeyboardDetectorLayout;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Utils {

	private static final String TAG = Utils.class.getSimpleName();

	private static final String CSV_FILE_NAME = "healthdiary.csv";

	/** Body weight used for METs while no profile weight is known. */
	private static final float DEFAULT_WEIGHT_KG = 60f;

	/**
	 * UserItemEditActivity passes Kcal2METs half of the 30-minute figure it shows, so the kcal
	 * there are for 15 minutes.
	 */
	private static final int KCAL2METS_MINUTES = 15;

	private static final char[] CHOSUNG = { 'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ',
			'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ' };
	private static final char HANGUL_FIRST = 0xAC00;
	private static final char HANGUL_LAST = 0xD7A3;
	private static final int HANGUL_SYLLABLES_PER_CHOSUNG = 21 * 28;

	/** Text sizes shrunk by largeTextToSmallText keep this share of their size. */
	private static final float SMALL_TEXT_RATIO = 0.75f;
	private static final float DIM_ALPHA = 0.4f;

	public static void makeViewsBlockSingleTouchable(View... views) {
		for (View view : views) {
			SingleTouch.makeViewSingleTouchable(view);
		}
	}

	public static void makeViewsBlockEnabled(boolean enabled, View... views) {
		for (View view : views) {
			view.setEnabled(enabled);
		}
	}

	public static void setSoundEffectsState(boolean enabled, View... views) {
		for (View view : views) {
			view.setSoundEffectsEnabled(enabled);
		}
	}

	public static void setCommonOnClickListenerForViews(OnClickListener listener, View... views) {
		for (View view : views) {
			view.setOnClickListener(listener);
		}
	}

	public static void setViewStateAndDim(View view, boolean enabled) {
		view.setEnabled(enabled);
		view.setAlpha(enabled ? 1f : DIM_ALPHA);
	}

	/** Takes a size in pixels and returns a smaller one in dip. */
	public static float largeTextToSmallText(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().density * SMALL_TEXT_RATIO;
	}

	public static void logThrowable(String tag, Throwable throwable) {
		Log.e(tag, throwable.toString(), throwable);
	}

	public static Rect getGlobalVisibleRect(View view) {
		Rect rect = new Rect();
		view.getGlobalVisibleRect(rect);
		return rect;
	}

	public static int[] convertIntegerArrayListToIntArray(ArrayList<Integer> list) {
		int[] array = new int[list.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = list.get(i);
		}
		return array;
	}

	public static String getLocale() {
		return Locale.getDefault().getLanguage();
	}

	/** The device's sales code (ro.csc.sales_code), or "" where it has none. */
	public static String getSalesCode() {
		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			return (String) systemProperties.getMethod("get", String.class, String.class)
					.invoke(null, "ro.csc.sales_code", "");
		} catch (Exception e) {
			logThrowable(TAG, e);
			return "";
		}
	}

	public static String getWeightUnit(int unit) {
		return HealthDiaryApplication.getAppContext().getResources().getStringArray(R.array.weight_info)[unit];
	}

	public static String getHeightUnit(int unit) {
		return HealthDiaryApplication.getAppContext().getResources().getStringArray(R.array.height_info)[unit];
	}

	public static String getGlucoseUnit(Context context, int unit) {
		return context.getResources().getStringArray(R.array.bloodglucose_unit)[unit];
	}

	/**
	 * Keeps each view's own focus listener and, when a view gains focus while the keyboard is
	 * up, lets the detector move the container so that the view stays visible.
	 */
	public static void setOnFocusOnChangeListenerThatDetectsKeyboard(final KeyboardDetectorLayout detector,
			TextView... views) {
		for (TextView view : views) {
			final View.OnFocusChangeListener previous = view.getOnFocusChangeListener();
			view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (previous != null) {
						previous.onFocusChange(v, hasFocus);
					}
					if (hasFocus && detector.isKeyboardShown()) {
						detector.changeMarginTop();
					}
				}
			});
		}
	}

	/**
	 * Loads the profile saved by PersonalProfileActivity into BasicValues; missing keys give the
	 * defaults. Once the database holds a weight, the latest one is the profile weight.
	 */
	public static void InitDefaultInfo(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		BasicValues.infoSex = prefs.getInt(SharedPreferencesKeys.SEX, BasicValues.MAN);
		BasicValues.infoHeightUnit = prefs.getInt(SharedPreferencesKeys.HEIGHT_UNIT, BasicValues.UNIT_CM);
		BasicValues.infoWeightUnit = prefs.getInt(SharedPreferencesKeys.WEIGHT_UNIT, BasicValues.UNIT_KG);
		BasicValues.infoGlucoseUnit = prefs.getInt(SharedPreferencesKeys.GLUCOSE_UNIT, BasicValues.UNIT_MGDL);
		BasicValues.infoHeight = prefs.getFloat(SharedPreferencesKeys.HEIGHT, 0f);
		BasicValues.infoWeight = prefs.getFloat(SharedPreferencesKeys.WEIGHT, 0f);
		BasicValues.infoWorkinfo = prefs.getInt(SharedPreferencesKeys.ACTIVITY_LEVEL, 0);
		BasicValues.infoBirthyear = prefs.getInt(SharedPreferencesKeys.BIRTH_YEAR, 0);
		BasicValues.infoBirthmonth = prefs.getInt(SharedPreferencesKeys.BIRTH_MONTH, 0);
		BasicValues.infoBirthday = prefs.getInt(SharedPreferencesKeys.BIRTH_DAY, 0);
		BasicValues.infoDiabetes = prefs.getInt(SharedPreferencesKeys.DIABETES, 0);
		BasicValues.infoHighblood = prefs.getInt(SharedPreferencesKeys.HIGH_BLOOD_PRESSURE, 0);

		BasicValues.BloodGlucosePlace = prefs.getInt(SharedPreferencesKeys.GLUCOSE_PLACE,
				BasicValues.BLOOD_GLUCOSE_PLACE_DEFAULT);
		BasicValues.BloodPressurePlace = prefs.getInt(SharedPreferencesKeys.PRESSURE_PLACE,
				BasicValues.BLOOD_PRESSURE_PLACE_DEFAULT);
		BasicValues.FoodPlace = prefs.getInt(SharedPreferencesKeys.FOOD_PLACE, BasicValues.FOOD_PLACE_DEFAULT);
		BasicValues.ExercisePlace = prefs.getInt(SharedPreferencesKeys.EXERCISE_PLACE,
				BasicValues.EXERCISE_PLACE_DEFAULT);

		float lastWeight = selectLastWeight();
		if (lastWeight > 0) {
			BasicValues.infoWeight = lastWeight;
		}
	}

	public static boolean isWeightMeasurePresentInDb() {
		return selectLastWeight() > 0;
	}

	public static void putWeightFromBasicValuesToDb() {
		Weight weight = new Weight(2, System.currentTimeMillis(), "", "");
		weight.setWeight(BasicValues.infoWeight);
		DBAdapter db = DBManager.getInstance().createAdapter();
		db.open();
		db.insertMeasure(weight);
		db.close();
	}

	/** The latest weight in the database, 0 when there is none. */
	private static float selectLastWeight() {
		DBAdapter db = DBManager.getInstance().createAdapter();
		db.open();
		float weight = db.selectLastWeight(Long.MAX_VALUE);
		db.close();
		return weight;
	}

	/** kcal burnt in the given minutes by an activity of the given METs, at the profile weight. */
	public static int METs2Kcal(float mets, int minutes) {
		return Math.round(mets * getWeightForMETs() * minutes / 60f);
	}

	/** The METs of an activity that burns kcal in KCAL2METS_MINUTES; see that constant. */
	public static float Kcal2METs(float kcal) {
		return kcal * 60f / (getWeightForMETs() * KCAL2METS_MINUTES);
	}

	private static float getWeightForMETs() {
		return BasicValues.infoWeight > 0 ? BasicValues.infoWeight : DEFAULT_WEIGHT_KG;
	}

	/** The daily exercise target in kcal. */
	public static float getConsumeKCal() {
		return CheckExercise.getConsumeCal();
	}

	/** code 0 glucose, 1 pressure, 2 weight; other measures have no normal range. */
	public static boolean isNormal(int code, Row row) {
		switch (code) {
		case 0:
			Glucose glucose = (Glucose) row;
			return CheckBloodGlucose.check(glucose.getTiming(), glucose.getValue()) == CheckValue.NORMAL_GLUCOSE;
		case 1:
			Pressure pressure = (Pressure) row;
			return CheckPressure.check(pressure.getHigh(), pressure.getLow()) == CheckValue.NORMAL_PRESSURE;
		case 2:
			return CheckWeight.check((float) ((Weight) row).getBMI()) == CheckValue.NORMAL_WEIGHT;
		default:
			return true;
		}
	}

	/**
	 * Writes the rows, one line each under the R.string.csv_title header, to the app's external
	 * cache (readable by a mail app) and returns the file's path, or null if it could not be written.
	 */
	public static String makeCSV(Context context, DBAdapter adapter, ArrayList<Row> rows) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		File file = new File(dir, CSV_FILE_NAME);
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			writer.write(context.getResources().getString(R.string.csv_title));
			writer.write("\n");
			for (Row row : rows) {
				writer.write(row.makeToCSVLine(context, adapter));
			}
		} catch (IOException e) {
			logThrowable(TAG, e);
			return null;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					logThrowable(TAG, e);
					return null;
				}
			}
		}
		return file.getAbsolutePath();
	}

	/**
	 * Stores the alarm's usable flag through the open adapter and sets (daily, at the alarm's
	 * hour and minute) or cancels its broadcast to AlarmReceiver; the receiver checks the
	 * repeat days.
	 */
	public static void setAlarm(Context context, DBAdapter adapter, int type, boolean on) {
		AlarmItem item = adapter.getAlarm(type);
		item.setUseable(on);
		adapter.setAlarm(item);

		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("type", type);
		PendingIntent sender = PendingIntent.getBroadcast(context, type, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		if (on) {
			Calendar alarmTime = Calendar.getInstance();
			alarmTime.setTimeInMillis(item.getTime());
			Calendar next = Calendar.getInstance();
			next.set(Calendar.HOUR_OF_DAY, alarmTime.get(Calendar.HOUR_OF_DAY));
			next.set(Calendar.MINUTE, alarmTime.get(Calendar.MINUTE));
			next.set(Calendar.SECOND, 0);
			next.set(Calendar.MILLISECOND, 0);
			if (next.getTimeInMillis() <= System.currentTimeMillis()) {
				next.add(Calendar.DAY_OF_MONTH, 1);
			}
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
					sender);
		} else {
			alarmManager.cancel(sender);
		}
	}

	/** Korean syllables become their initial consonants; other characters stay as they are. */
	public static String getChosung(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c >= HANGUL_FIRST && c <= HANGUL_LAST) {
				sb.append(CHOSUNG[(c - HANGUL_FIRST) / HANGUL_SYLLABLES_PER_CHOSUNG]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Pinyin without tones, e.g. "mifan". */
	public static String getPinyin(String text) {
		return toPinyin(text, HanyuPinyinToneType.WITHOUT_TONE, false);
	}

	/** First letter of each syllable, e.g. "mf". */
	public static String getPinyinInitial(String text) {
		return toPinyin(text, HanyuPinyinToneType.WITHOUT_TONE, true);
	}

	/** Pinyin with tone numbers, e.g. "mi3fan4": sorts by syllable, then tone. */
	public static String getPinyinSort(String text) {
		return toPinyin(text, HanyuPinyinToneType.WITH_TONE_NUMBER, false);
	}

	/** Chinese characters become their first reading; other characters stay as they are. */
	private static String toPinyin(String text, HanyuPinyinToneType toneType, boolean initialsOnly) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(toneType);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] readings = null;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				logThrowable(TAG, e);
			}
			if (readings == null || readings.length == 0) {
				sb.append(c);
			} else if (initialsOnly) {
				sb.append(readings[0].charAt(0));
			} else {
				sb.append(readings[0]);
			}
		}
		return sb.toString();
	}

	/** Stand-in for the search-term decoding of built-in Chinese names: returns its input. */
	public static String getDecryptEach(String text) {
		return text;
	}

	/** The same helper as AbstractSoftKeyboardHelper.SoftInputHelper. */
	public abstract static class SoftInputHelper extends AbstractSoftKeyboardHelper.SoftInputHelper {
	}

	public static class ProgressDialogCustomTheme extends ProgressDialog {
		public ProgressDialogCustomTheme(Context context) {
			super(context, R.style.dialog_theme);
		}
	}

	/** Signatures only, no cipher: the text passes through unchanged. */
	public static class Crypto {
		public static String encrypt(String key, String text) {
			return text;
		}

		public static String decrypt(String key, String text) {
			return text;
		}
	}
}

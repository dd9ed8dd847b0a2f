/*
 * Brings the app's stored data and settings up to the running version code, one numbered step at a
 * time. upgradeIfNeeded reads the last recorded version from the app_version table through
 * versionStore, then calls upgrade, whose steps each run only when that old version is below the
 * step's number. Each step changes SQLite tables through db, SharedPreferences through
 * AppPreferences, or both, and then records its own number. Steps can add user-facing text to a
 * list, which is posted through Notifier after the whole upgrade succeeds. The same instance also
 * derives hashed keys and checks runtime permissions for one of the steps.
 */
package com.qualezo.lib;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the database handles and the step logic. The db and versionStore fields must be assigned
 * before upgradeIfNeeded or upgrade runs, because nothing in this class sets them and most steps
 * use them directly.
 */
@SuppressLint("CommitPrefEdits")
public class DbUpgrader extends ContextualBase {
	/**
	 * Shared instance set by init; each call to init replaces it with a new object whose db and
	 * versionStore are still unset.
	 */
	public static DbUpgrader instance;

	public static void init(Context context) {
		instance = new DbUpgrader(context);
	}

	/**
	 * Wrapper whose database field exposes the raw SQLiteDatabase; every step in upgrade goes
	 * through it.
	 */
	public SqlDatabase db;
	/**
	 * Reads and writes the single-row app_version table; recordVersion writes through it after
	 * each step.
	 */
	public AppVersionStore versionStore;

	public DbUpgrader(Context context) {
		super(context);
	}

	/**
	 * Matches the text anywhere in the CREATE statement that sqlite_master stores for the table,
	 * not against a parsed column list, so any occurrence of the text in that statement counts.
	 * Returns false when the table does not exist.
	 */
	public final boolean hasColumn(String table, String column) {
		String query = "select 1 from sqlite_master where type = 'table' and name = ? and sql like ?";
		// The column text is wrapped in % wildcards for LIKE and both values are bound as
		// arguments, so the caller's text is never spliced into the SQL.
		Cursor cursor = db.database.rawQuery(query, new String[]{table, "%" + column + "%"});
		try {
			return cursor.moveToNext();
		}
		finally {
			CommonUtils2.closeQuietly(cursor);
		}
	}

	/**
	 * Concatenates base, the Android id and the absolute hash of the first signing signature,
	 * hashes the result with SHA-256 and keeps characters 2 through 31, a 30-character string. The
	 * hash helper must therefore return at least 32 characters.
	 */
	public final String deriveAppKey(String base) {
		try {
			String key = base + App.app.getAndroidId() + Math.abs(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].hashCode());
			return CommonUtils2.sha256(key).substring(2, 32);
		}
		catch(PackageManager.NameNotFoundException e) {
			// The package looked up is this app's own, so a missing package is turned into an
			// unchecked exception rather than handled.
			throw new RuntimeException(e);
		}
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public final String deriveDeviceKey(String base) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if(tm == null) return null;
			String key = base + tm.getDeviceId() + Math.abs(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].hashCode());
			return CommonUtils2.sha256(key).substring(2, 32);
		}
		catch(PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Called at the end of each step so that a later failure leaves the store at the last
	 * completed step; the next launch then resumes from there.
	 */
	public final void recordVersion(int version) {
		versionStore.setVersion(version);
	}

	/**
	 * Decides the starting version, runs upgrade only for a real increase, then shows collected
	 * messages. With no app_version table, the version is 0 and every step runs. With a table
	 * holding 30000 and a running code of 42100, only steps numbered above 30000 run.
	 */
	public void upgradeIfNeeded() {
		AppVersionStore store = this.versionStore;
		int oldVersion;
		if(!store.database.hasTable("app_version")) {
			// Creating the table and inserting row 0 makes a store with no table behave as if the
			// oldest version were installed, so every step in upgrade will apply.
			store.database.database.execSQL("create table app_version (version integer)");
			store.insertVersion(0);
			oldVersion = 0;
		}
		else {
			Cursor cursor = store.database.database.rawQuery("select version from app_version", null);
			boolean found = false;
			int storedVersion = 0;
			try {
				if(cursor.moveToNext()) {
					storedVersion = cursor.getInt(0);
					found = true;
				}
			}
			finally {
				CommonUtils2.closeQuietly(cursor);
			}
			if(found) {
				oldVersion = storedVersion;
			}
			else {
				// no stored row: the running version counts as already installed
				oldVersion = App.app.getVersionCode();
				store.insertVersion(oldVersion);
			}
		}
		int newVersion = App.app.getVersionCode();
		// Equal or lower running versions return here, so a downgrade never lowers the stored
		// version or reruns steps.
		if(newVersion <= oldVersion) return;

		List<String> extraMessages = new ArrayList<>();
		try {
			Logger3.i("Txtr:app", "%s: upgrading from %d to %d", this, oldVersion, newVersion);
			// oldVersion stays fixed for the whole call; steps are chosen by comparing against it,
			// not against the versions recorded along the way.
			upgrade(oldVersion, newVersion, extraMessages);
		}
		catch(Exception ex) {
			Logger3.e("Txtr:app", "%s: error upgrading%s", this, ex);
			// Any failure is logged and rethrown unchecked. The final recordVersion(newVersion) is
			// then skipped, and messages already collected are never posted.
			throw new RuntimeException("Error upgrading from " + oldVersion + " to " + newVersion, ex);
		}

		// Runs only after every step has succeeded; each collected message is posted in the order
		// the steps added it.
		Notifier.getInstance().refresh();
		for(String s : extraMessages) Notifier.getInstance().post(s);
	}

	@SuppressLint("ApplySharedPref")
	public final void upgrade(int oldVersion, int newVersion, List<String> extraMessages) {
		// Converts the boolean wakeUpLockScreen values to the string form: "true" becomes "yes
		// except silent" and "false" becomes "no".
		if(oldVersion < 11001) {
			db.execWithArgs("update contact_settings set value = ? where key = ? and value = ?",
			                new String[]{"yes except silent", "wakeUpLockScreen", "true"});
			db.execWithArgs("update contact_settings set value = ? where key = ? and value = ?",
			                new String[]{"no", "wakeUpLockScreen", "false"});
			recordVersion(11001);
		}
		if(oldVersion < 11101) {
			// Only records 11101 when the queue table exists; otherwise nothing is recorded and
			// control moves on to the next step.
			if(db.hasTable("queue")) {
				db.exec("delete from queue where mms_pdu is not null");
				recordVersion(11101);
			}
		}
		if(oldVersion < 11901) {
			AppPreferences appPrefs = AppPreferences.getInstance();
			// If the MMS settings built from preferences equal the ones the resolver finds, the
			// manual flag is cleared and the stored MMSC, proxy and port keys are dropped. Any
			// difference marks the settings as manual and keeps them.
			ApnList defaultSettings = appPrefs.buildMmsSettings();
			ApnList resolvedSettings = new ApnResolver(context).findApn();
			boolean isSame = defaultSettings.equals(resolvedSettings);
			appPrefs.manualMmsApnPref.set(!isSame);
			if(isSame) {
				appPrefs.removePreference("mmscUrl");
				appPrefs.removePreference("mmsProxy");
				appPrefs.removePreference("mmsPort");
			}
			appPrefs.removePreference("showMmscSettingsOverride");

			recordVersion(11901);
		}
		if(oldVersion < 12001) {
			AppPreferences appPrefs = AppPreferences.getInstance();
			ApnList defaultSettings = appPrefs.buildMmsSettings();
			// Clears the manual flag only when preferences hold a configured APN but the resolver
			// finds none configured.
			if(defaultSettings.isConfigured()) {
				if(!new ApnResolver(context).findApn().isConfigured()) {
					appPrefs.manualMmsApnPref.set(false);
				}
			}

			recordVersion(12001);
		}
		if(oldVersion < 12201) {
			// Renames queue to mms_queue, empties it, and creates sms_queue inside one
			// transaction. Like 11101, it records only when queue exists.
			if(db.hasTable("queue")) {
				try {
					db.beginTransaction();

					db.exec("drop index squ_pk");
					db.exec("create unique index squ_pk on sync_queue (_id)");

					db.exec("alter table queue rename to mms_queue");
					db.exec("delete from mms_queue");

					db.exec("create table sms_queue ( "
							+ "_id integer primary key autoincrement, "
							+ "ts not null , "
							+ "sent_sound_state integer "
							+ ")");
					db.exec("create unique index smq_pk on sms_queue (_id)");

					db.exec("delete from sqlite_sequence where name = 'sms_queue'");
					// Seeds the sms_queue counter from mms_queue's counter. The union with 1
					// guarantees a non-null maximum: with an mms_queue seq of 57 the new seq is
					// 57, and with no mms_queue row it is 1.
					db.exec("insert into sqlite_sequence (name, seq) values ('sms_queue', "
							+ "(select max(seq) from (select seq from sqlite_sequence where name = 'mms_queue' union select 1)))");

					db.setTransactionSuccessful();
				}
				finally {
					db.endTransaction();
				}
				recordVersion(12201);
			}
		}
		if(oldVersion < 12901) {
			// Copies the messages table's autoincrement counter onto sms_queue; if messages has no
			// counter row, the subquery yields null.
			db.exec("update sqlite_sequence set seq = (select seq from sqlite_sequence where name = 'messages') where name = 'sms_queue'");
			recordVersion(12901);
		}
		if(oldVersion < 13201) {
			AppPreferences.getInstance().removePreference("appIsEnabled");
			// Maps "normal" to a split value of "false" and "split" to "true"; any other value, or
			// none, leaves splitLongSmsMessages unset, and the old key is not removed.
			String p = AppPreferences.getInstance().prefs.getString("longSmsMessages", null);
			if("normal".equals(p))
				AppPreferences.getInstance().prefs.edit().putString("splitLongSmsMessages", "false").commit();
			else if("split".equals(p))
				AppPreferences.getInstance().prefs.edit().putString("splitLongSmsMessages", "true").commit();
			recordVersion(13201);
		}
		if(oldVersion < 13600) {
			try {
				db.exec("alter table messages add message_center_ts integer");
			}
			catch(SQLiteException e) {
				// A duplicate-column error means the column already exists, so the step counts as
				// done; any other SQLite error aborts the upgrade.
				if(!e.getMessage().contains("duplicate column name"))
					throw e;
			}
			recordVersion(13600);
		}
		if(oldVersion < 14301) {
			// Rows with queue_id 0 that have not failed are given -1.
			db.exec("update messages set queue_id = -1 where queue_id = 0 and failed = 0");
			recordVersion(14301);
		}
		if(oldVersion < 14702) {
			// recalculate the number of unread messages
			db.exec("update convos"
					+ " set unread_count"
					+ " = (select count(*) from messages where convo_id = convos._id and unread = 1"
					+ " and _id > (select max(_id) - 300 from messages where convo_id = convos._id))");
			recordVersion(14702);
		}
		if(oldVersion < 14806) {
			// A stored limit of "0" becomes "2097152", which is 2 × 1024 × 1024; the 32003 step
			// later rewrites that value to "2000000".
			String p = AppPreferences.getInstance().prefs.getString("mmsSendSizeLimit", null);
			if("0".equals(p))
				AppPreferences.getInstance().prefs.edit().putString("mmsSendSizeLimit", "2097152").commit();
			recordVersion(14806);
		}
		if(oldVersion < 15302) {
			// mark older messages as read
			db.exec("update messages"
					+ " set unread = 0 where unread = 1 and"
					+ " _id <= (select max(_id) - 300 from messages msg2 where messages.convo_id = msg2.convo_id)");
			recordVersion(15302);
		}
		if(oldVersion < 16103) {
			// mark messages older than a day as read and recalculate the unread counts
			long cutoff = System.currentTimeMillis() - (60 * 60 * 24 * 1000);
			db.exec("update messages"
					+ " set unread = 0 where unread = 1 and"
					+ " ts <= " + cutoff);
			db.exec("update convos"
					+ " set unread_count"
					+ " = (select count(*) from messages where convo_id = convos._id and unread = 1 and ts > " + cutoff + ")");
			recordVersion(16103);
		}
		if(oldVersion < 16307) {
			// Dropping first means any existing rows in signatures are discarded.
			db.exec("drop table if exists signatures");
			db.exec("create table signatures ( "
					+ "_id integer primary key autoincrement, "
					+ "sig text not null"
					+ ")");
			recordVersion(16307);
		}
		if(oldVersion < 16801) {
			String theme = AppPreferences.getInstance().prefs.getString("darkTheme", null);
			// Only fills in "false" when no value exists; the 17290 step then turns it into the
			// tri-state key.
			if(theme == null)
				AppPreferences.getInstance().prefs.edit().putString("darkTheme", "false").commit();
			recordVersion(16801);
		}
		if(oldVersion < 17106) {
			// big migration for if contact_settings table had number instead of lookup_key
			if(hasColumn("contact_settings", "number")) {
				try {
					db.beginTransaction();

					db.exec("alter table contact_settings rename to contact_settings_tmp");
					db.exec("create table contact_settings ("
							+ " _id integer primary key autoincrement,"
							+ " lookup_key text not null,"
							+ " key text,"
							+ " value text)");
					db.exec("insert into contact_settings (_id, lookup_key, key, value)"
							+ " select _id, '^'||number||'^', key, value from contact_settings_tmp");
					db.exec("drop table contact_settings_tmp");
					db.exec("create unique index cst_pk on contact_settings (_id)");
					// This unique (lookup_key, key) index is what lets later CONFLICT_REPLACE
					// inserts into contact_settings overwrite an existing setting instead of
					// adding a second row.
					db.exec("create unique index cst_uk1 on contact_settings (lookup_key, key)");

					db.setTransactionSuccessful();
				}
				finally {
					db.endTransaction();
				}
			}
			recordVersion(17106);
		}
		if(oldVersion < 17290) {
			// Theme option becomes tri-state
			String theme = AppPreferences.getInstance().prefs.getString("darkTheme", null);
			if (theme != null) {
				if (!AppPreferences.getInstance().prefs.contains("darkThemeTri")) {
					// "false" maps to "0" and any other stored value maps to "1". The old key is
					// removed in the same commit, and nothing changes when darkThemeTri already
					// exists.
					String newTheme = theme.equals("false") ? "0" : "1";
					AppPreferences.getInstance().prefs.edit().putString("darkThemeTri", newTheme).remove("darkTheme").commit();
				}
			}
			recordVersion(17290);
		}
		if(oldVersion < 17802) {
			String p = AppPreferences.getInstance().prefs.getString("vibratePattern", null);
			// Sets a default only when absent; the 23706 step later converts named patterns in
			// contact_settings to numeric ids.
			if(p == null)
				AppPreferences.getInstance().prefs.edit().putString("vibratePattern", "short").commit();
			recordVersion(17802);
		}
		if(oldVersion < 17904) {
			// Adds a notice to the list only when this setting is currently enabled.
			if(SettingKeys.pebbleSetting.enabled.get()) {
				extraMessages.add("This new version of Textra that was just installed will now send notifications to your Pebble! See Settings > Default for Notifications > Notify Pebble");
			}
			recordVersion(17904);
		}
		if(oldVersion < 18501) {
			try {
				db.beginTransaction();

				// Per-contact bubble colors are dropped here; 21605 then inserts defaults for the
				// ^0^ key.
				db.exec("delete from contact_settings where key in ('bubbleOutgoingColor','bubbleIncomingColor')");

				db.setTransactionSuccessful();
			}
			finally {
				db.endTransaction();
			}
			recordVersion(18501);
		}
		if(oldVersion < 20002) {
			try {
				db.beginTransaction();

				String query =
						"update contact_settings set value = " +
								"case value when 'icon_notification_default' then 'ffffffff' when 'icon_notification_red' then 'ffcd0000' when 'icon_notification_blue' then 'ff1454b9'" +
								" when 'icon_notification_pink' then 'ffc55d7e' when 'icon_notification_yellow' then 'ffb933' when 'icon_notification_orange' then 'ffcc770a' when 'icon_notification_purple' then 'ff9933cd'" +
								" when 'icon_notification_grey' then 'ff333333' when 'icon_notification_white' then 'ffffffff' else 'ffffffff' end" +
								" where key = 'notificationIcon'";
				db.exec(query);

				db.setTransactionSuccessful();
			}
			finally {
				db.endTransaction();
			}
			recordVersion(20002);
		}
		if(oldVersion < 20004) {
			// The emoji built from the code point is inserted between the two text parts of the
			// welcome message.
			extraMessages.add(StringBuilders.create("Welcome to the first messaging app that features the new Android 'Material Design' look you've heard so much about!\n\nHead over to the settings screen to pick your favorite color...").append(EmojiSequence.fromCodePoints(0x1F60A, 0).asString()).append(" and enjoy!").toString());
			recordVersion(20004);
		}
		if(oldVersion < 20602) {
			// set a badge app icon default value
			AppPreferences.getInstance().prefs.edit().putString("badgeAppIcon", "false").commit();
			recordVersion(20602);
		}
		if(oldVersion < 21002) {
			try {
				db.beginTransaction();

				// A duplicate error on either column is swallowed and the step is still recorded;
				// setTransactionSuccessful is reached only if both alters succeed.
				db.exec("alter table mms_queue add started_at_ts integer");
				db.exec("alter table mms_queue add failed boolean");

				db.setTransactionSuccessful();
			}
			catch(SQLiteException e) {
				if(!e.getMessage().contains("duplicate"))
					throw e;
			}
			finally {
				db.endTransaction();
			}
			recordVersion(21002);
		}
		if(oldVersion < 21303) {
			db.exec("delete from contact_settings where lookup_key = '^Textra Team^' and key = 'blacklist'");
			recordVersion(21303);
		}
		if(oldVersion < 21603) {
			// emojiStyle is set to "1" only when a specific companion package is installed and the
			// device runs KitKat or later.
			if(App.getApp().isPackageInstalled("com.textra.emoji")
					&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				AppPreferences.getInstance().prefs.edit().putString("emojiStyle", "1").commit();
			}
			recordVersion(21603);
		}
		if(oldVersion < 21604) {
			AppPreferences.getInstance().prefs.edit().remove("shownNoMmsConfigWarning").commit();
			recordVersion(21604);
		}
		if(oldVersion < 21605) {
			// Inserts each ^0^ default only when no row exists, so an existing choice is kept. A
			// fresh upgrade from 0 ends with incoming '1' and outgoing '2', which 23505 merges
			// into "1,2".
			Cursor cursor = db.query("select _id from contact_settings where lookup_key = '^0^' and key = 'bubbleIncomingColor'", null);
			if(cursor.getCount() == 0)
				db.exec("insert into contact_settings (lookup_key, key, value) values ('^0^', 'bubbleIncomingColor', '1')");
			CommonUtils2.closeQuietly(cursor);
			cursor = db.query("select _id from contact_settings where lookup_key = '^0^' and key = 'bubbleOutgoingColor'", null);
			if(cursor.getCount() == 0)
				db.exec("insert into contact_settings (lookup_key, key, value) values ('^0^', 'bubbleOutgoingColor', '2')");
			CommonUtils2.closeQuietly(cursor);

			recordVersion(21605);
		}
		if(oldVersion < 21606) {
			AppPreferences.getInstance().prefs.edit().remove("as").commit();
			recordVersion(21606);
		}
		if(oldVersion < 21607) {
			// Reads every conversation's serialized participant list and refreshes the contact
			// cache only for lists that contain an email address; the 31004 step repeats this same
			// pass.
			Cursor cursor = db.query("select _id, participants from convos", null);
			try {
				while(cursor.moveToNext()) {
					RecipientList participants = Logger2.fromBytes(cursor.getBlob(1));
					if(participants.containsEmail()) {
						MessageDatabase.getInstance().getContactCache().updateParticipants(cursor.getLong(0), participants);
					}
				}
			}
			finally {
				CommonUtils2.closeQuietly(cursor);
			}
			recordVersion(21607);
		}
		if(oldVersion < 21703) {
			try {
				// Same duplicate-tolerant pattern as 13600, used by the column additions below.
				db.exec("alter table messages add ts_to_send integer");
			}
			catch(SQLiteException e) {
				if(!e.getMessage().contains("duplicate"))
					throw e;
			}
			recordVersion(21703);
		}
		if(oldVersion < 21704) {
			try {
				db.exec("alter table convos add last_message_attr integer");
			}
			catch(SQLiteException e) {
				if(!e.getMessage().contains("duplicate"))
					throw e;
			}
			recordVersion(21704);
		}
		if(oldVersion < 22308) {
			// As in 21605, each ^0^ default is inserted only when missing.
			Cursor c = db.query("select _id from contact_settings where lookup_key = '^0^' and key = 'wakeUpLockScreen'", null);
			if(c.getCount() == 0) {
				db.exec("insert into contact_settings (lookup_key, key, value)"
						+ " values ('^0^', 'wakeUpLockScreen', 'yes except silent')");
			}
			CommonUtils2.closeQuietly(c);

			c = db.query("select _id from contact_settings where lookup_key = '^0^' and key = 'ledBlinkColor'", null);
			if(c.getCount() == 0) {
				db.exec("insert into contact_settings (lookup_key, key, value)"
						+ " values ('^0^', 'ledBlinkColor', 'green')");
			}
			CommonUtils2.closeQuietly(c);

			recordVersion(22308);
		}
		if(oldVersion < 22309) {
			try {
				// The stored tab is parsed as an int and compared with three fixed ids; a match
				// becomes "schedule", "images" or "camera", and anything else stores null. A value
				// that cannot be parsed leaves the preference untouched.
				int activeTab = Integer.parseInt(AppPreferences.getInstance().prefs.getString("plusPanelActiveTab", "0"));
				String mtype = activeTab == 2131558556 ? "schedule" : null;
				if(activeTab == 2131558555) mtype = "images";
				if(activeTab == 2131558554) mtype = "camera";
				AppPreferences.getInstance().prefs.edit().putString("plusPanelActiveTab", mtype).commit();
			}
			catch(NumberFormatException ignored) {
			}
			recordVersion(22309);
		}
		if(oldVersion < 22402) {
			// Uses hasColumn instead of catching the duplicate error.
			if(!hasColumn("convos", "last_message_ts"))
				db.exec("alter table convos add last_message_ts long");
			recordVersion(22402);
		}
		if(oldVersion < 22601) {
			AppPreferences.getInstance().prefs.edit().remove("inc").remove("iic").commit();
			recordVersion(22601);
		}
		if(oldVersion < 22902) {
			try {
				db.exec("alter table messages add message_center_address text");
			}
			catch(SQLiteException e) {
				if(!e.getMessage().contains("duplicate"))
					throw e;
			}
			recordVersion(22902);
		}
		if(oldVersion < 23004) {
			String p = AppPreferences.getInstance().prefs.getString("sendGroupMessageAsMms", null);
			if(p == null)
				AppPreferences.getInstance().prefs.edit().putString("sendGroupMessageAsMms", "false").commit();
			recordVersion(23004);
		}
		if(oldVersion < 23505) {
			// Moves themeColor to themeMaterial unchanged when it is present.
			String themeColor = AppPreferences.getInstance().prefs.getString("themeColor", null);
			if(themeColor != null) {
				AppPreferences.getInstance().prefs.edit()
				                              .remove("themeColor")
				                              .putString("themeMaterial", themeColor)
				                              .commit();
			}

			try {
				db.beginTransaction();

				String queryFormat = "select lookup_key, %s from contact_settings where key in ('bubbleIncomingColor','bubbleOutgoingColor') group by lookup_key";
				// Pivots the two color rows per lookup_key into one row with max(case ...). A
				// missing incoming color defaults to "2" and a missing outgoing one to "1", so a
				// contact with only incoming '5' gets "5,1".
				Cursor c = db.query(String.format(queryFormat,
				                                  "max(case key when 'bubbleIncomingColor' then value end), " +
						                                  "max(case key when 'bubbleOutgoingColor' then value end)"), null);
				while(c.moveToNext()) {
					String key = c.getString(0);
					String incoming = c.isNull(1) ? Integer.toString(2) : c.getString(1);
					String outgoing = c.isNull(2) ? Integer.toString(1) : c.getString(2);

					ContentValues values = new ContentValues();
					values.put("lookup_key", key);
					values.put("key", "bubblesMaterial");
					values.put("value", incoming + "," + outgoing);
					// Replace only overwrites an existing bubblesMaterial row where a unique
					// (lookup_key, key) index exists, such as cst_uk1.
					db.insert("contact_settings", values, SQLiteDatabase.CONFLICT_REPLACE);
				}
				CommonUtils2.closeQuietly(c);
				// Deletes the old keys only after the cursor is closed and every merged row is
				// written.
				db.exec("delete from contact_settings where key in ('bubbleOutgoingColor','bubbleIncomingColor')");
				db.setTransactionSuccessful();
			}
			finally {
				db.endTransaction();
			}
			recordVersion(23505);
		}
		if(oldVersion < 23706) {
			try {
				db.beginTransaction();

				db.exec("create table if not exists vibrate_patterns ( "
						+ "_id integer primary key autoincrement, "
						+ "name text not null, "
						+ "pattern text not null)");

				// Rewrites named vibrate patterns to negative ids from -10 for "short" through -15
				// for "multiple long", so they can sit beside rows in the new vibrate_patterns
				// table.
				db.execWithArgs("update contact_settings set value = ? where key = ? and value = ?",
				                new String[]{"-10", "vibratePattern", "short"});
				db.execWithArgs("update contact_settings set value = ? where key = ? and value = ?",
				                new String[]{"-11", "vibratePattern", "medium"});
				db.execWithArgs("update contact_settings set value = ? where key = ? and value = ?",
				                new String[]{"-12", "vibratePattern", "long"});
				db.execWithArgs("update contact_settings set value = ? where key = ? and value = ?",
				                new String[]{"-13", "vibratePattern", "multiple short"});
				db.execWithArgs("update contact_settings set value = ? where key = ? and value = ?",
				                new String[]{"-14", "vibratePattern", "multiple medium"});
				db.execWithArgs("update contact_settings set value = ? where key = ? and value = ?",
				                new String[]{"-15", "vibratePattern", "multiple long"});

				db.setTransactionSuccessful();
			}
			finally {
				db.endTransaction();
			}
			recordVersion(23706);
		}
		if(oldVersion < 30096) {
			UnreadBadgeManager.getInstance().updateBadges();
			recordVersion(30096);
		}
		if(oldVersion < 30105) {
			try {
				db.exec("alter table messages add part_body_policy integer");
			}
			catch(SQLiteException e) {
				if(!e.getMessage().contains("duplicate"))
					throw e;
			}
			recordVersion(30105);
		}
		if(oldVersion < 30302) {
			// "true" becomes "2" and "false" becomes "0"; other values, including none, are left
			// unchanged.
			String removeDiacritics = AppPreferences.getInstance().prefs.getString("removeDiacritics", null);
			String newRemoveDiacritics = null;
			if(TextUtils.equals(removeDiacritics, "true")) {
				newRemoveDiacritics = "2";
			}
			else if(TextUtils.equals(removeDiacritics, "false")) {
				newRemoveDiacritics = "0";
			}
			if(newRemoveDiacritics != null) {
				AppPreferences.getInstance().prefs.edit().putString("removeDiacritics", newRemoveDiacritics).commit();
			}
			recordVersion(30302);
		}
		if(oldVersion < 30402) {
			String fontSize = AppPreferences.getInstance().prefs.getString("fontSize", null);
			String newTextSize = null;
			// fontSize "1" becomes textSize "120" and "3" becomes "80". Any other value leaves
			// textSize unset, but fontSize is removed in every case.
			if(TextUtils.equals(fontSize, "1")) {
				newTextSize = "120";
			}
			else if(TextUtils.equals(fontSize, "3")) {
				newTextSize = "80";
			}

			SharedPreferences.Editor edit = AppPreferences.getInstance().prefs.edit();
			if(newTextSize != null) {
				edit.putString("textSize", newTextSize);
			}
			edit.remove("fontSize")
			    .commit();
			recordVersion(30402);
		}
		if(oldVersion < 30403) {
			String themeMaterial = AppPreferences.getInstance().prefs.getString("themeMaterial", null);
			// Default two-color theme value, written only when none is stored; the 33591 step may
			// remap its second color.
			if(themeMaterial == null) {
				AppPreferences.getInstance().prefs.edit()
				                              .putString("themeMaterial", "-14776091,-37632")
				                              .commit();
			}
			recordVersion(30403);
		}
		if(oldVersion < 30807) {
			AppPreferences.getInstance().prefs.edit()
					.remove("toldUserInitialSyncIsSlow")
					.remove("ellc")
					.putString("bot-hstt", "true")
					.commit();
			// 86400L * 1000 * 30 is 2,592,000,000 ms, thirty days, which is more than an int can
			// hold; the L suffix keeps the product in long arithmetic.
			long cutoff = System.currentTimeMillis() - (86400L * 1000 * 30);
			// Voice memos are switched on only if at least one kind = 1 audio message falls inside
			// that window; limit 1 stops the scan at the first match.
			Cursor c = db.query("select _id from messages where kind = 1 and part_content_type like 'audio/%' and ts > " + cutoff + " limit 1", null);
			try {
				if(c.moveToNext()) {
					AppPreferences.getInstance().prefs.edit().putString("enableVoiceMemos", "true").commit();
				}
			}
			finally {
				CommonUtils2.closeQuietly(c);
			}

			Intent i = new Intent(context, AdComponents.serviceClass);
			i.setData(Uri.parse("content://refresh/86400000"));
			i.setAction("fetchAdSetupAlarm");
			// FLAG_NO_CREATE returns null when no matching pending intent exists, so the alarm is
			// cancelled only if one was set with the same component, action and data.
			PendingIntent pi = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_NO_CREATE);
			if(pi != null)
				((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
			recordVersion(30807);
		}
		if(oldVersion < 30904) {
			if(AppPreferences.getInstance().prefs.getString("mmsSendSizeLimit", null) == null) {
				PhoneNumberHelper mpn = PhoneNumberHelper.getInstance();
				// Both the MCC and MNC must appear in their lists. A match stores 600 << 10 =
				// 614400 bytes, otherwise 1 << 20 = 1048576; the 32003 step turns these into
				// "600000" and "1000000".
				boolean vzw = StringUtils.csvContains("310,311", mpn.getMcc()) && StringUtils.csvContains("030,070,150,180,260,280,380,410,560,670,680", mpn.getMnc());
				AppPreferences.getInstance().prefs.edit().putString("mmsSendSizeLimit", StringBuilders.create("")
						.append(vzw ? (600 << 10) : (1 << 20)).toString()).commit();
			}
			recordVersion(30904);
		}
		if(oldVersion < 31004) {
			Cursor cursor = db.query("select _id, participants from convos", null);
			try {
				while(cursor.moveToNext()) {
					RecipientList participants = Logger2.fromBytes(cursor.getBlob(1));
					if(participants.containsEmail()) {
						MessageDatabase.getInstance().getContactCache().updateParticipants(cursor.getLong(0), participants);
					}
				}
			}
			finally {
				CommonUtils2.closeQuietly(cursor);
			}
			recordVersion(31004);
		}
		if(oldVersion < 31201) {
			// Replaces two old indexes with one composite index on (convo_id, ts).
			db.exec("drop index if exists msg_idx1");
			db.exec("drop index if exists msg_idx4");
			db.exec("create index if not exists msg_idx6"
					+ " on messages (convo_id, ts)");
			recordVersion(31201);
		}
		if(oldVersion < 31602) {
			String p = AppPreferences.getInstance().prefs.getString("saveIncomingMmsToGallery", null);
			// Copies the global gallery flag into a contact setting under the default recipients'
			// key, inserting only when that row is missing.
			if(TextUtils.equals(p, "true")) {
				try {
					db.beginTransaction();
					String rh = RecipientList.defaultRecipients.getName();
					Cursor c = db.query("select _id from contact_settings where lookup_key = ? and key = ?",
					                    new String[]{rh, "savePicsToGallery"});
					try {
						if(!c.moveToNext()) {
							ContentValues values = new ContentValues();
							values.put("lookup_key", rh);
							values.put("key", "savePicsToGallery");
							values.put("value", "true");
							db.insert("contact_settings", values, SQLiteDatabase.CONFLICT_NONE);
						}
					}
					finally {
						CommonUtils2.closeQuietly(c);
					}
					db.setTransactionSuccessful();
				}
				finally {
					db.endTransaction();
				}
			}
			recordVersion(31602);
		}
		if(oldVersion < 31690) {
			try {
				db.beginTransaction();
				// Same swallowed duplicate handling as 21002: the step is recorded even when the
				// transaction is not marked successful.
				db.exec("alter table convos add draft blob");
				db.exec("alter table convos add draft_ts long");
				db.setTransactionSuccessful();
			}
			catch(SQLiteException e) {
				if(!e.getMessage().contains("duplicate"))
					throw e;
			}
			finally {
				db.endTransaction();
			}
			recordVersion(31690);
		}
		if(oldVersion < 32003) {
			String p = AppPreferences.getInstance().prefs.getString("mmsSendSizeLimit", null);
			if(p != null) {
				// Converts sizes stored as multiples of 1024 to decimal figures, such as "102400"
				// to "100000". Unlisted values are written back unchanged.
				if("102400".equals(p)) {
					p = "100000";
				}
				else if("204800".equals(p)) {
					p = "200000";
				}
				else if("307200".equals(p)) {
					p = "300000";
				}
				else if("614400".equals(p)) {
					p = "600000";
				}
				else if("1048576".equals(p)) {
					p = "1000000";
				}
				else if("2097152".equals(p)) {
					p = "2000000";
				}

				AppPreferences.getInstance().prefs.edit().putString("mmsSendSizeLimit", p).commit();
			}
			recordVersion(32003);
		}
		if(oldVersion < 32102) {
			String p = AppPreferences.getInstance().prefs.getString("mmsSendSizeLimit", null);
			// A stored "0" becomes "1000000"; any other value is left alone.
			if(p != null && "0".equals(p)) {
				AppPreferences.getInstance().prefs.edit().putString("mmsSendSizeLimit", "1000000").commit();
			}
			recordVersion(32102);
		}
		if(oldVersion < 32104) {
			try {
				db.beginTransaction();
				// Expands each two-part value "a,b" into "a,3,b,3", so "5,1" becomes "5,3,1,3".
				// Empty values, and values without exactly two parts, are skipped.
				String queryFormat = "select _id, value from contact_settings where key = 'bubblesMaterial'";
				Cursor c = db.query(queryFormat, null);
				try {
					while (c.moveToNext()) {
						long id = c.getLong(0);
						String colors = c.getString(1);
						if (!TextUtils.isEmpty(colors)) {
							String[] parts = colors.split(",");
							if (parts.length == 2) {
								ContentValues values = new ContentValues();
								values.put("value", parts[0] + ",3," + parts[1] + ",3");
								db.update("contact_settings", values, "_id = ?", new String[] {id+""});
							}
						}
					}
				} finally {
					CommonUtils2.closeQuietly(c);
				}
				db.setTransactionSuccessful();
			}
			finally {
				db.endTransaction();
			}
			recordVersion(32104);
		}
		if(oldVersion < 32302) {
			try {
				db.beginTransaction();
				// New rows get -1 in sub_id through the column default; the duplicate handling
				// matches 21002.
				db.exec("alter table messages add sub_id integer default -1");
				db.setTransactionSuccessful();
			}
			catch(SQLiteException e) {
				if(!e.getMessage().contains("duplicate"))
					throw e;
			}
			finally {
				db.endTransaction();
			}
			recordVersion(32302);
		}
		if(oldVersion < 32308) {
			try {
				db.beginTransaction();
				db.exec("alter table mms_queue add sub_id integer default -1");
				db.setTransactionSuccessful();
			}
			catch(SQLiteException e) {
				if(!e.getMessage().contains("duplicate"))
					throw e;
			}
			finally {
				db.endTransaction();
			}
			recordVersion(32308);
		}
		if(oldVersion < 32602) {
			try {
				db.beginTransaction();
				// Rebuilds id_map from scratch with one row per message whose convo_id matches a
				// conversation. The ContentValues object is cleared and reused for each row.
				db.exec("drop table if exists id_map");
				db.exec("create table id_map ( "
						+ "_id integer primary key autoincrement, "
						+ "kind integer not null, "
						+ "our_convo_id integer not null, "
						+ "our_id integer not null, "
						+ "builtin_id integer not null, "
						+ "queue_id integer not null default -1)");

				String query = "select kind, con._id, msg._id, msg.builtin_message_id, msg.queue_id"
						+ " from messages msg"
						+ " cross join convos con on (msg.convo_id = con._id)";
				Cursor cur = db.query(query, null);
				try {
					ContentValues values = new ContentValues();
					while (cur.moveToNext()) {
						values.clear();
						values.put("kind", cur.getInt(0));
						values.put("our_convo_id", cur.getLong(1));
						values.put("our_id", cur.getLong(2));
						values.put("builtin_id", cur.getLong(3));
						values.put("queue_id", cur.getLong(4));
						db.insert("id_map", values, SQLiteDatabase.CONFLICT_NONE);
					}
				}
				finally {
					CommonUtils2.closeQuietly(cur);
				}
				db.exec("create unique index if not exists idm_pk"
						+ " on id_map (_id)");
				db.exec("create index if not exists idm_idx2"
						+ " on id_map (builtin_id)");

				// Indexes are built after the bulk insert, and msg_idx5 is dropped once id_map
				// covers lookups by builtin_id.
				db.exec("drop index if exists msg_idx5");

				db.setTransactionSuccessful();
			}
			catch(SQLiteException e) {
				if(!e.getMessage().contains("duplicate"))
					throw e;
			}
			finally {
				db.endTransaction();
			}
			recordVersion(32602);
		}
		if(oldVersion < 32802) {
			String p;
			// Moves the preference into a ^0^ contact setting with replace; the preference is
			// removed only after the transaction ends.
			if((p = AppPreferences.getInstance().prefs.getString("sendGroupMessageAsMms", null)) != null) {
				try {
					db.beginTransaction();
					ContentValues values = new ContentValues();
					values.put("lookup_key", "^0^");
					values.put("key", "sendGroupMessageAsMms");
					values.put("value", p);
					db.insert("contact_settings", values, SQLiteDatabase.CONFLICT_REPLACE);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}

				AppPreferences.getInstance().prefs.edit()
				                              .remove("sendGroupMessageAsMms")
				                              .commit();
			}
			recordVersion(32802);
		}
		if(oldVersion < 32993) {
			AppPreferences.getInstance().prefs.edit().remove("praic").commit();
			recordVersion(32993);
		}
		if(oldVersion < 33102) {
			// Deletes bubblesMaterial rows with a null value.
			db.exec("delete from contact_settings where key = 'bubblesMaterial' and value is null");
			recordVersion(33102);
		}
		if(oldVersion < 33201) {
			try {
				db.beginTransaction();
				Cursor c = db.query("select _id, participants from convos", null);
				try {
					// Only group conversations get the thumbnail flag set here; each participant
					// list is deserialized, flagged and written back by _id. The 33504 step does
					// the same for non-group conversations.
					while(c.moveToNext()) {
						RecipientList recipients = Logger2.fromBytes(c.getBlob(1));
						if(!recipients.isGroup())
							continue;
						recipients.shouldConstructThumb = true;
						ContentValues values = new ContentValues();
						values.put("participants", Logger2.toBytes(recipients));
						db.update("convos", values, "_id = ?", new String[] {"" + c.getLong(0)});
					}
				}
				finally {
					CommonUtils2.closeQuietly(c);
				}
				db.setTransactionSuccessful();
			}
			finally {
				db.endTransaction();
			}
			recordVersion(33201);
		}
		if(oldVersion < 33302) {
			String p = AppPreferences.getInstance().prefs.getString("mmsApi", null);
			// Stores "0" only on Android N and later and only when no value exists; on M and later
			// the 40093 step later removes the key again.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && p == null) {
				AppPreferences.getInstance().prefs.edit().putString("mmsApi", "0").commit();
			}
			recordVersion(33302);
		}
		if(oldVersion < 33402) {
			try {
				db.beginTransaction();
				// For every contact whose vibrateBehaviour is '2', writes inCallPlayVibrate =
				// 'false', replacing any existing value.
				Cursor c = db.query("select lookup_key from contact_settings where key = 'vibrateBehaviour' and value = '2'", null);
				try {
					while(c.moveToNext()) {
						ContentValues values = new ContentValues();
						values.put("lookup_key", c.getString(0));
						values.put("key", "inCallPlayVibrate");
						values.put("value", "false");
						db.insert("contact_settings", values, SQLiteDatabase.CONFLICT_REPLACE);
					}
				}
				finally {
					c.close();
				}
				db.setTransactionSuccessful();
			}
			finally {
				db.endTransaction();
			}
			recordVersion(33402);
		}
		if(oldVersion < 33502) {
			try {
				db.exec("alter table convos add pinned boolean not null default 0");
			}
			catch(SQLiteException e) {
				if(!e.getMessage().contains("duplicate column name"))
					throw e;
			}
			recordVersion(33502);
		}
		if(oldVersion < 33504) {
			try {
				db.beginTransaction();
				Cursor c = db.query("select _id, participants from convos", null);
				try {
					while(c.moveToNext()) {
						RecipientList recipients = Logger2.fromBytes(c.getBlob(1));
						if(recipients.isGroup())
							continue;
						recipients.shouldConstructThumb = true;
						ContentValues values = new ContentValues();
						values.put("participants", Logger2.toBytes(recipients));
						db.update("convos", values, "_id = ?", new String[] {"" + c.getLong(0)});
					}
				}
				finally {
					CommonUtils2.closeQuietly(c);
				}
				db.setTransactionSuccessful();
			}
			finally {
				db.endTransaction();
			}
			recordVersion(33504);
		}
		// Writes the ^0^ default with replace, overwriting an existing value.
		if(oldVersion < 33505) {
			ContentValues values = new ContentValues();
			values.put("lookup_key", "^0^");
			values.put("key", "headsupStyle");
			values.put("value", "1");
			db.insert("contact_settings", values, SQLiteDatabase.CONFLICT_REPLACE);
			recordVersion(33505);
		}
		if(oldVersion < 33591) {
			String p;
			if((p = AppPreferences.getInstance().prefs.getString("themeMaterial", null)) != null) {
				// Only the second color of "first,second" is remapped through mapLegacyColor. The
				// preference is rewritten only when the color actually changes, and a second part
				// that is not a number is left as it is.
				String[] colors = p.split(",");
				if(colors.length > 1) {
					try {
						int color = Integer.valueOf(colors[1]);
						int repl = mapLegacyColor(color);
						if(repl != color) {
							AppPreferences.getInstance().prefs.edit().putString("themeMaterial", colors[0] + "," + repl)
							                                    .commit();
						}
					}
					catch(NumberFormatException ignored) {
					}
				}
			}
			recordVersion(33591);
		}
		if(oldVersion < 33593) {
			ContentValues values = new ContentValues();
			values.put("lookup_key", "^0^");
			values.put("key", "headsupStyleWhenLocked");
			values.put("value", "1");
			db.insert("contact_settings", values, SQLiteDatabase.CONFLICT_REPLACE);
			recordVersion(33593);
		}
		if(oldVersion < 33807) {
			try {
				db.exec("alter table mms_queue add not_before_ts integer default -1");
			}
			catch(SQLiteException e) {
				if(!e.getMessage().contains("duplicate column name"))
					throw e;
			}
			recordVersion(33807);
		}
		if(oldVersion < 34190) {
			AppPreferences.getInstance().prefs.edit().putString("upr", "2").commit();
			recordVersion(34190);
		}
		if(oldVersion < 34403) {
			try {
				db.beginTransaction();
				boolean markAsRead = true;
				// markAsRead defaults to true when there is no ^0^ row; Boolean.parseBoolean
				// treats any stored text other than "true", ignoring case, as false.
				Cursor c = db.query("select value from contact_settings where lookup_key = '^0^' and key = 'markAsRead'", null);
				c.moveToFirst();
				if(c.getCount() != 0) {
					markAsRead = Boolean.parseBoolean(c.getString(0));
				}
				CommonUtils2.closeQuietly(c);

				String button1 = markAsRead ? "7" : "1";
				String button2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? "2" : "4";
				// Removes both button keys for every contact, then inserts fresh ^0^ values: "7"
				// or "1" depending on markAsRead, and "2" on N and later or "4" otherwise.
				db.exec("delete from contact_settings where key in ('androidButton1','androidButton2')");
				db.exec("insert into contact_settings (lookup_key, key, value) values ('^0^', 'androidButton1', '" + button1 + "')");
				db.exec("insert into contact_settings (lookup_key, key, value) values ('^0^', 'androidButton2', '" + button2 + "')");
				// Recorded inside the transaction, before it is marked successful; the step does
				// not record outside the transaction.
				recordVersion(34403);
				db.setTransactionSuccessful();
			}
			finally {
				db.endTransaction();
			}
		}
		if(oldVersion < 34603) {
			AppPreferences.getInstance().prefs.edit().remove("dddi-d").remove("dddi-c").remove("ddip").remove("adid").commit();
			recordVersion(34603);
		}
		if(oldVersion < 40002) {
			AppPreferences.getInstance().prefs.edit().remove("deviceId").commit();
			recordVersion(40002);
		}
		if(oldVersion < 40093) {
			// The key is removed only on Android M and later; older devices keep it.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				AppPreferences.getInstance().prefs.edit().remove("mmsApi").commit();
			}
			recordVersion(40093);
		}
		if(oldVersion < 40096) {
			// re-key the stored value from the device id to the android id
			if(hasPermission("android.permission.READ_PHONE_STATE") && hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")
					&& TextUtils.equals(AppPreferences.getInstance().prefs.getString("pop", null), deriveDeviceKey("license"))) {
				String newPop = deriveAppKey("license");
				AppPreferences.getInstance().prefs.edit().putString("pop", newPop).commit();
				try {
					File f = new File(FileUtils.getStorageDir(FileUtils.tmpDir), "random.last");
					FileUtils.writeBytes(f, ("random=" + newPop).getBytes());
				}
				catch(IOException ignored) {
				}
			}
			recordVersion(40096);
		}
		if(oldVersion < 40097) {
			// On Lollipop and later, a notice is added when any contact uses an icon color other
			// than 'ffffffff'.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// notification shapes were added
				Cursor c = db.query("select _id from contact_settings where key = 'notificationIcon' and value != 'ffffffff'", null);
				if(c.getCount() != 0) {
					extraMessages.add(context.getString(R.string.notification_shapes_instead_of_colors, "\uD83D\uDE1E"));
				}
				CommonUtils2.closeQuietly(c);
			}
			recordVersion(40097);
		}
		if(oldVersion < 40291) {
			// Resets the shared AppState.
			AppState.getInstance().reset();
			recordVersion(40291);
		}
		if(oldVersion < 40392) {
			// Adds a notice built from a library string resource only on devices that
			// isHuaweiOrHonor reports true for.
			if(App.getApp().isHuaweiOrHonor()) {
				extraMessages.add(getString(com.facebook.R.string.abc_shareactionprovider_share_with));
			}
			recordVersion(40392);
		}
		if(oldVersion < 40692) {
			TextEntry pref = AppPreferences.getInstance().accountPref.load();
			if(pref.hasTitle()) {
				// Only an account entry that has a title and is pinned is changed: it is unpinned,
				// its level set to 0, and its link built from four resource strings joined by
				// spaces.
				if(pref.pinned) {
					pref.pinned = false;
					pref.level = 0;
					pref.link = getString(com.facebook.R.string.abc_action_bar_up_description)
							+ " " + getString(com.facebook.R.string.abc_action_menu_overflow_description)
							+ " " + getString(com.facebook.R.string.abc_action_mode_done)
							+ " " + getString(com.facebook.R.string.abc_activity_chooser_view_see_all);
					AppPreferences.getInstance().accountPref.save(pref);
				}
			}
			recordVersion(40692);
		}
		if(oldVersion < 41792) {
			AppPreferences.getInstance().prefs
					.edit()
					.putString("smartReply", "false")
					.commit();
			recordVersion(41792);
		}
		if(oldVersion < 42092) {
			try {
				db.beginTransaction();
				// Empties mms_queue and records the version inside the same transaction, like
				// 34403.
				db.exec("delete from mms_queue");
				recordVersion(42092);
				db.setTransactionSuccessful();
			}
			finally {
				db.endTransaction();
			}
		}

		// Stores the running version even when the last step's number is lower, so the next launch
		// compares against it.
		recordVersion(newVersion);
	}

	@TargetApi(Build.VERSION_CODES.M)
	public final boolean hasPermission(String name) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| context.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Replaces sixteen fixed ARGB ints with their new values and returns any other color
	 * unchanged; used by the 33591 step.
	 */
	public final int mapLegacyColor(int color) {
		if(color == -30080) return -44462;
		if(color == -32597) return -49023;
		if(color == -1408772) return -2080517;
		if(color == -5011201) return -8630785;
		if(color == -7561473) return -11309570;
		if(color == -8211969) return -12285185;
		if(color == -8333057) return -12532481;
		if(color == -8060929) return -15138817;
		if(color == -5767189) return -10158118;
		if(color == -4589878) return -9834322;
		if(color == -3342448) return -5046439;
		if(color == -721023) return -1114303;
		if(color == -115) return -256;
		if(color == -6785) return -10432;
		if(color == -11904) return -21696;
		if(color == -24960) return -37312;
		return color;
	}
}

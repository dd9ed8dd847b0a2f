/*
 * Reads the Android contacts provider through a ContentQuerier to fill Contact recipients with
 * ids, display names, colors, better phone numbers and compressed photos, and to expand groups and
 * whole contacts into one entry per phone number. The constructor builds the cache manager and
 * both photo loaders, registers a contacts observer when READ_CONTACTS is granted, and starts a
 * background "Contacts" HandlerThread that backs createAsyncTask. Phone rows pass through a
 * FilteredCursor using isValidPhoneNumber before they are read or deduplicated.
 * fillInContactDetails uses computeContactChecksum to skip photo loading for contacts whose
 * raw-contact versions have not changed. loadContactBitmap locks the shared contactPhotoLoader
 * because it sets the loader's contactId before decoding.
 */
package com.qualezo.lib;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.facebook.R;
import com.qualezo.lib.ui.main.App;

import java.util.zip.Adler32;

public class DbContacts extends ContextualBase {

  /**
   * One column per raw contact; computeContactChecksum folds each returned version into its
   * checksum.
   */
  public static final String[] VERSION_PROJECTION = new String[] {
          ContactsContract.RawContacts.VERSION
  };

  /**
   * Read by index in the email path of fillInContactDetails: 0 id, 1 display name, 2 thumbnail
   * URI, 3 photo URI, 4 lookup key, so the order must not change.
   */
  public static final String[] CONTACT_PROJECTION = new String[] {
          ContactsContract.Contacts._ID,
          ContactsContract.Contacts.DISPLAY_NAME,
          ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
          ContactsContract.Contacts.PHOTO_URI,
          ContactsContract.Contacts.LOOKUP_KEY,
  };

  /**
   * Same first four columns as CONTACT_PROJECTION, then the number at index 4 and the lookup key
   * at index 5; the isEmail ? 4 : 5 choice in fillInContactDetails depends on this.
   */
  public static final String[] PHONE_PROJECTION = new String[] {
    ContactsContract.PhoneLookup._ID,
    ContactsContract.PhoneLookup.DISPLAY_NAME,
    ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI,
    ContactsContract.PhoneLookup.PHOTO_URI,
    ContactsContract.PhoneLookup.NUMBER,
    ContactsContract.PhoneLookup.LOOKUP_KEY,
  };

  public ContentQuerier resolver;
  /**
   * Stays null until registerObserver succeeds; a non-null value stops a second registration.
   */
  public ConversationObserver contactsObserver;

  public ContactsCacheManager cacheManager;
  /**
   * Shared by every caller of loadContactBitmap, which sets its contactId under a lock on this
   * object.
   */
  public final ContactPhotoStream contactPhotoLoader;
  public final UriRequest uriPhotoLoader;

  /**
   * Bound to the looper of the background thread started in the constructor; createAsyncTask hands
   * it to every task.
   */
  public final Handler workHandler;

  public DbContacts(Context context, ContentQuerier resolver) {
    super(context);
    this.resolver = resolver;
    // workHandler is still unassigned at this point, so nothing the cache manager does while being
    // constructed can rely on createAsyncTask.
    this.cacheManager = new ContactsCacheManager(context, this);
    this.contactPhotoLoader = new ContactPhotoStream(resolver);
    this.uriPhotoLoader = new UriRequest(resolver);

    // Without the permission this does nothing, and a later call can register the observer once
    // the permission is granted.
    registerObserver();

    HandlerThread thread = new HandlerThread("Contacts", Process.THREAD_PRIORITY_BACKGROUND);
    thread.start();
    this.workHandler = new Handler(thread.getLooper());
  }

  /**
   * Only contacts whose isMyNumber() is true are looked up, always at the default size with
   * forceIfExists set, so their photos reload even when the checksum is unchanged; a null list
   * returns null.
   */
  public RecipientList fillAllContactDetails(RecipientList entries) {
    if (entries == null) return null;
    for (Contact contact : entries) {
      if (!contact.isMyNumber()) continue;
      fillInContactDetails(contact, ImageLoader2.DEFAULT_SIZE, true);
    }
    return entries;
  }

  /**
   * Reads the lookup key of the contact row for recipient.contactId and builds the vCard URI from
   * it; returns null when no row comes back.
   */
  public Uri getVCardUri(Contact recipient) {
    long contactId = recipient.contactId;
    String lookupKey = null;
    Cursor cur = resolver.query(ContactsContract.Contacts.CONTENT_URI.buildUpon().appendPath(contactId + "").build(),
            new String[] { ContactsContract.Contacts.LOOKUP_KEY }, null, null, null);
    try {
      if (cur.moveToNext()) {
        lookupKey = cur.getString(0);
      }
    } finally {
      cur.close();
    }
    if (lookupKey == null) return null;
    return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
  }

  public synchronized ContactsCacheManager getCacheManager() {
    return this.cacheManager;
  }

  public <T> HandlerTask<T> createAsyncTask() {
    return new HandlerTask<T>(workHandler);
  }

  /**
   * Safe to call repeatedly: it registers at most once and only while READ_CONTACTS is granted.
   */
  public void registerObserver() {
    if (contactsObserver != null) return;

    if (!App.app.havePermission(Manifest.permission.READ_CONTACTS)) return;

    contactsObserver = new ConversationObserver(context);

    // Descendant notification is on, so changes under any contact URI below Contacts.CONTENT_URI
    // reach the observer.
    this.resolver.contentResolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);
  }

  /**
   * If the query with the phone-count column throws a RuntimeException, the same query is retried
   * with the summary-count column and a plain QueryListener.
   */
  public GroupSummaryCursor getSummary() {
    try{
      return queryGroupSummary(
        ContactsContract.Groups.SUMMARY_WITH_PHONES,
        new GroupSummaryComparator(this));
    }catch(RuntimeException e){
      return queryGroupSummary(
          ContactsContract.Groups.SUMMARY_COUNT,
          new ContentQuerier.QueryListener());
    }
  }

  /**
   * countColumn appears in both the projection and the selection, so only groups that are not
   * deleted, not favorites and have a count above zero in that column come back, sorted by title.
   */
  public final GroupSummaryCursor queryGroupSummary(String countColumn, ContentQuerier.QueryListener sortOrder) {
    return new GroupSummaryCursor(
      resolver.queryWithListener(ContactsContract.Groups.CONTENT_SUMMARY_URI,
        new String[] {
          BaseColumns._ID,
          ContactsContract.Groups.TITLE,
          countColumn,
        },
        ContactsContract.Groups.DELETED + "=0 and " +
        countColumn + ">0 and " + ContactsContract.Groups.FAVORITES + "=0",
        null, ContactsContract.Groups.TITLE, sortOrder));
  }

  /**
   * Unlike fillAllContactDetails, every contact is looked up, with the caller's size and force
   * flag.
   */
  public RecipientList fillContactDetailsList(RecipientList entries, SizeSpec sizeSpec, boolean forceIfExists) {
    if (entries == null) return null;
    for (Contact contact : entries) {
      fillInContactDetails(contact, sizeSpec, forceIfExists);
    }
    return entries;
  }

  /**
   * Returns true when a contact row matched (or for the team contact) and false otherwise, after
   * resetting the contact's lookup fields; the cursor opened by either path is closed in the
   * finally block on every exit.
   */
  public boolean fillInContactDetails(Contact contact, SizeSpec sizeSpec, boolean forceIfExists) {
    // The team contact gets the bundled drawable compressed as PNG and the fixed checksum value
    // -6, with no provider query.
    if (contact.isTextraTeam()) {
      contact.photo = DensityUtil.compress(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_1976d2), sizeSpec, Bitmap.CompressFormat.PNG);
      contact.checksumValue = -6;
      return true;
    }
    Cursor cursor = null;

    AppLog.instance.trace("DbContacts.fillInContactDetails");
    // Kept so a match whose checksum equals the old one can return before any photo work.
    final long oldChecksumValue = contact.checksumValue;

    // called as having a side effect
    contact.getSortKey();

    boolean isEmail = contact.isEmail;

    // Emails resolve in two steps: the first Email data row whose address equals contact.number
    // gives the contact id, then that contact's entity rows are read.
    if (isEmail) {
      long contactId = -1;
      Cursor emailCursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, new String[] { ContactsContract.CommonDataKinds.Email.CONTACT_ID }, ContactsContract.CommonDataKinds.Email.DATA + "=?", new String[] { contact.number }, null);
      try {
        if (emailCursor.moveToNext()) {
          contactId = emailCursor.getLong(0);
        }
      } finally {
        emailCursor.close();
      }
      // With no email match, the empty cursor sends the code below straight to the not-found
      // branch.
      if (contactId == -1) cursor = EmptyCursor.INSTANCE;
      else {
        cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI.buildUpon().appendPath(contactId +"").appendPath(ContactsContract.Contacts.Entity.CONTENT_DIRECTORY).build(),
          CONTACT_PROJECTION, null, null, null);
      }
    } else {
      // Phone numbers go through the PhoneLookup filter URI; the wrapping filter skips rows whose
      // number (column 4) fails isValidPhoneNumber, so the first row read is the first valid
      // match.
      cursor = resolver.query(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.buildUpon().appendPath(contact.number).build(), PHONE_PROJECTION, null, null, null);
      cursor = new FilteredCursor(cursor, new FilteredCursor.RowFilter() {
        @Override
        public boolean shouldIncludeRow(Cursor cursor) {
          return isValidPhoneNumber(cursor.getString(4));
        }
      });
    }
    try {
      if (cursor.moveToNext()) {
        contact.contactId = cursor.getLong(0);
        // Column 1 is the display name in both projections; it is stored in rawNumber.
        contact.rawNumber = cursor.getString(1);
        contact.checksumValue = computeContactChecksum(contact.contactId);
        // The color comes from the lookup key: column 4 for the email projection, column 5 for the
        // phone projection.
        contact.type = ColorPalette.colorFor(cursor.getString(isEmail ? 4 : 5));
        if (!isEmail) {
          String bestPhoneNumber = cursor.getString(4);
          // The provider's number replaces the stored one when they differ and the stored one does
          // not score higher; on equal scores, for example 3 and 3, the provider's number wins.
          if (!TextUtils.equals(contact.number, bestPhoneNumber)
              && StringUtils.score(contact.number) <= StringUtils.score(bestPhoneNumber)) {
            contact.number = bestPhoneNumber;
            contact.sortKey = null;
          }
        }

        // The checksum covers the contact id and every raw-contact version, so an unchanged value
        // means no edits since the last fill; the current photo is then kept unless forceIfExists
        // is set.
        if (oldChecksumValue == contact.checksumValue && !forceIfExists) return true;

        // Column 3 (full photo URI) is tried before column 2 (thumbnail) once the contact's own
        // photo stream yields nothing.
        Bitmap photo = loadContactBitmap(cursor.getLong(0), cursor.getString(3), cursor.getString(2), sizeSpec);
        try {
          contact.photo = DensityUtil.compress(photo, sizeSpec, Bitmap.CompressFormat.JPEG);
        } finally {
          // The decoded bitmap is released even if compression throws; only the compressed copy
          // stays on the contact.
          DensityUtil.recycle(photo);
        }
        return true;
      }
      // No match: the contact falls back to its own number with no id, no photo, no first name,
      // checksum value -2 and a color derived from the number.
      contact.contactId = -1;
      contact.photo = null;
      contact.checksumValue = -2;
      contact.rawNumber = contact.number;
      contact.normalized = null;
      contact.type = ColorPalette.colorFor(contact.rawNumber);
    } finally {
      CommonUtils2.closeQuietly(cursor);
    }
    return false;
  }

  /**
   * Rejects empty numbers, numbers starting with one of three star prefixes, and any containing
   * ',', ';', 'p' or 'w'; for example "*82555" and "555,123" fail while "5551234" passes; the
   * letter checks are case-sensitive, so "P" and "W" pass.
   */
  public final boolean isValidPhoneNumber(String phoneNumber) {
    if (TextUtils.isEmpty(phoneNumber)) return false;
    return !(phoneNumber.startsWith("*82")
            || phoneNumber.startsWith("*31")
            || phoneNumber.startsWith("*2477")
            || phoneNumber.contains(",")
            || phoneNumber.contains("p")
            || phoneNumber.contains(";")
            || phoneNumber.contains("w"));
  }

  /**
   * Two queries: the contact's NAME_RAW_CONTACT_ID, then the given name from that raw contact's
   * structured-name row; normalized stays null when either step finds nothing.
   */
  public Contact fillInContactName(Contact contact) {
    if (contact.isTextraTeam()) {
      contact.normalized = "Bot";
      return contact;
    }
    contact.normalized = null;
    long rawContactId = -1;
    try {
      Cursor query = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[] { ContactsContract.Contacts.NAME_RAW_CONTACT_ID }, ContactsContract.Contacts._ID + " = ?", new String[] { contact.contactId + "" }, null);
      try {
        if (query.moveToNext()) {
          rawContactId = query.getLong(0);
        }
      } finally {
        CommonUtils2.closeQuietly(query);
      }
    } catch (Exception ex) { CrashReporter.getInstance().report(ex); }
    if (rawContactId != -1) {
      Cursor query = resolver.query(ContactsContract.Data.CONTENT_URI, new String[] { ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME }, ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?", new String[] { rawContactId + "", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE }, null);
      try {
        if (query.moveToNext()) {
          contact.normalized = query.getString(0);
        }
      } finally {
        CommonUtils2.closeQuietly(query);
      }
    }
    return contact;
  }

  public DedupedContactCursor queryPhones(String constraint, boolean strict, boolean onlyMobile, int limit) {
    // An empty constraint lists every phone row; otherwise the constraint is appended as a path
    // segment of the filter URI.
    Uri.Builder uri = TextUtils.isEmpty(constraint)
      ? ContactsContract.CommonDataKinds.Phone.CONTENT_URI.buildUpon()
      : ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI.buildUpon().appendPath(constraint);

    String selectionOrNull = null;
    if (strict) {
      selectionOrNull = ContactsContract.Contacts.STARRED + "=1";
    }
    // The parentheses keep the OR together when combined with the starred clause, giving starred=1
    // and (data2 = 2 or data2 = 17).
    if (onlyMobile) {
      String mobileTypes = ContactsContract.CommonDataKinds.Phone.DATA2 +
          " = " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE +
          " or " + ContactsContract.CommonDataKinds.Phone.DATA2 + " = " +
          ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE;
      selectionOrNull = selectionOrNull != null ?
          selectionOrNull + " and (" + mobileTypes + ")" : mobileTypes;
    }
    String sortOrder = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + ", " +
                       ContactsContract.CommonDataKinds.Phone.NUMBER + ", " +
                       ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
    // The row limit is appended to the sort order because this query call has no limit parameter;
    // for example, a limit of 20 makes the clause end in " limit 20", while -1 or less adds none.
    if(limit > -1){
      sortOrder += " limit " + limit;
    }
    Cursor phones = resolver.query(uri.build(),
      DedupedContactCursor.PROJECTION, selectionOrNull, null, sortOrder);
    // Rows are filtered on column 3 of DedupedContactCursor.PROJECTION before deduplication, so
    // invalid numbers never reach the deduplicated view.
    phones = new FilteredCursor(phones, new FilteredCursor.RowFilter() {
        @Override
        public boolean shouldIncludeRow(Cursor cursor) {
          return isValidPhoneNumber(cursor.getString(3));
        }
    });
    return new DedupedContactCursor(this.context, phones);
  }

  /**
   * The recipients for contacts picked in the picker: groups and whole contacts become their
   * phone numbers (mobile ones only when mobileOnly), single numbers stay as they are.
   */
  public RecipientList createRecipientList(RecipientList picked, boolean mobileOnly) {
    // sortPrivates is true here, so group members are expanded into their phone numbers rather
    // than kept as contact ids.
    return expandContacts(picked, true, mobileOnly);
  }

  /**
   * Groups expand through their membership rows, private contacts through queryContactsById, and
   * any other contact is added as it is through addIfValid, notifying listeners only when it was
   * added.
   */
  public RecipientList expandContacts(RecipientList orig, boolean sortPrivates, boolean onlyIncludeMobileContacts) {
    RecipientList result = new RecipientList();
    for (Contact contact : orig) {
      if (contact.isGroup()) {
        RecipientList group = new RecipientList();
        Cursor memberships = resolver.query(ContactsContract.Data.CONTENT_URI, new String[] { ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID }, ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " = ? and " + ContactsContract.Data.MIMETYPE + " = ?", new String[] { contact.contactId +"", ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE }, null);
        try {
          while (memberships.moveToNext()) {
            if (sortPrivates) {
              group.addAll(queryContactsById(memberships.getLong(0), onlyIncludeMobileContacts));
            } else {
              // Without sortPrivates, each member is kept as a PinnedRecord carrying only its
              // contact id.
              boolean notify = group.addIfValid(new PinnedRecord(memberships.getLong(0)));
              if (notify) group.notifyListeners();
            }
          }
        } finally {
          CommonUtils2.closeQuietly(memberships);
        }
        // Members are collected in a separate list and appended in one addAll after the membership
        // cursor is closed.
        result.addAll(group);
      } else if (contact.isPrivate()) {
        result.addAll(queryContactsById(contact.contactId, onlyIncludeMobileContacts));
      } else {
        boolean notify = result.addIfValid(contact);
        if (notify) result.notifyListeners();
      }
    }
    return result;
  }

  public Bitmap loadContactBitmap(long contactId, String preferredPhoto, String titlePhoto, SizeSpec sizeSpec) {
    // The lock covers both loaders: setting contactId or the URI and decoding must not interleave
    // with another caller.
    synchronized (contactPhotoLoader) {
      contactPhotoLoader.contactId = contactId;
      // Sources are tried in order (contact photo stream, preferred URI, title URI), each only if
      // the previous one gave no bitmap; null comes back if all fail.
      Bitmap photo = DensityUtil.decodeBitmap(contactPhotoLoader, sizeSpec);

      if (photo == null && !TextUtils.isEmpty(preferredPhoto)) {
        uriPhotoLoader.withUri(preferredPhoto);
        photo = DensityUtil.decodeBitmap(uriPhotoLoader, sizeSpec);
      }
      if (photo == null && !TextUtils.isEmpty(titlePhoto)) {
        uriPhotoLoader.withUri(titlePhoto);
        photo = DensityUtil.decodeBitmap(uriPhotoLoader, sizeSpec);
      }

      return photo;
    }
  }

  /**
   * Returns every valid, deduplicated number of one contact; with the flag set only TYPE_MOBILE
   * rows are kept, so TYPE_WORK_MOBILE numbers are excluded here, unlike in queryPhones.
   */
  public RecipientList queryContactsById(long id, boolean onlyIncludeMobileNumbers) {
    RecipientList list = new RecipientList();
    Cursor rawCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
      DedupedContactCursor.PROJECTION,
      ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?",
      new String[] { id +"" }, null);
    rawCursor = new FilteredCursor(rawCursor, new FilteredCursor.RowFilter() {
            @Override
            public boolean shouldIncludeRow(Cursor cursor) {
                return isValidPhoneNumber(cursor.getString(3));
            }
        });
    DedupedContactCursor cur = new DedupedContactCursor(this.context, rawCursor);
    try {
      // When cur.positions is null the loop advances the wrapped cursor itself, otherwise it steps
      // with cur.move(1); either way it ends when the move returns false.
      while (cur.positions == null ? cur.cursor.moveToNext() : cur.move(1)) {
        if (!onlyIncludeMobileNumbers || cur.getInt(2) == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
          list.add(cur.buildEntry());
        }
      }
    } finally {
      try {
        // Errors while closing are ignored so they cannot replace the list already built.
        cur.cursor.close();
      } catch (Exception ex) {}
    }
    return list;
  }

  /**
   * The checksum changes when the contact's raw contacts are added, removed or have their version
   * bumped by an edit; it folds the contact id and then each version in provider row order.
   */
  public final long computeContactChecksum(long contactId) {
    Adler32 adler = new Adler32();
    updateLong(adler, contactId);

    Cursor cur = resolver.query(ContactsContract.RawContacts.CONTENT_URI,
      VERSION_PROJECTION, ContactsContract.RawContacts.CONTACT_ID +
      "= ?", new String[] { contactId +"" }, null);
    try {
      while (cur.moveToNext()) {
        updateLong(adler, cur.getLong(0));
      }
    } finally {
      CommonUtils2.closeQuietly(cur);
    }
    return adler.getValue();
  }

  private static void updateLong(Adler32 adler, long value) {
    // Feeds the long low byte first, eight bytes in all; Adler32.update(int) uses only the low 8
    // bits, so 0x0102 feeds 0x02, 0x01, then six zero bytes.
    for (int i = 0; i < 8; i++) {
      adler.update((int) (value >>> (i * 8)));
    }
  }

  /**
   * Fills the recipients' contact details at the default photo size. With onlyUnnamed only the
   * recipients still shown by their number are looked up; forceIfExists reloads the photo of a
   * contact that has not changed.
   */
  public RecipientList fill(RecipientList entries, boolean onlyUnnamed, boolean forceIfExists) {
    if (entries == null) return null;
    for (Contact contact : entries) {
      // With onlyUnnamed set and forceIfExists true this does the same as fillAllContactDetails.
      if (onlyUnnamed && !contact.isMyNumber()) continue;
      fillInContactDetails(contact, ImageLoader2.DEFAULT_SIZE, forceIfExists);
    }
    return entries;
  }

  /**
   * The numbers of the members of a contact group (a row of {@link #getSummary()}), one entry per
   * valid number; with onlyMobile only mobile ones.
   */
  public RecipientList queryGroupMembers(long groupId, boolean onlyMobile) {
    // Each membership row adds all of that member's numbers, in membership order; numbers are
    // deduplicated per contact, not across the group.
    RecipientList members = new RecipientList();
    Cursor memberships = resolver.query(ContactsContract.Data.CONTENT_URI,
        new String[] { ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID },
        ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " = ? and " + ContactsContract.Data.MIMETYPE + " = ?",
        new String[] { groupId + "", ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE }, null);
    try {
      while (memberships.moveToNext()) {
        members.addAll(queryContactsById(memberships.getLong(0), onlyMobile));
      }
    } finally {
      CommonUtils2.closeQuietly(memberships);
    }
    return members;
  }
}

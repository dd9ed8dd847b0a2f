/*
 * Ordered list of Contact recipients that refuses nulls, placeholders and any contact already
 * present by compareByKey, and tells registered listeners after changes made through its own add,
 * addAll, clear and removal methods. Inherited ArrayList methods not overridden here, such as set
 * or remove by index, skip both the check and the notice. The rest builds names, ids and debug
 * text from the contacts and answers questions about the list's shape, such as whether it holds
 * one contact, a group or a text message.
 */
package com.qualezo.lib;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RecipientList extends ArrayList<Contact> implements Identifiable3 {
   /**
    * Built through the single-contact constructor, so it holds Contact.EMPTY only if canAdd
    * accepts it.
    */
   public static final RecipientList defaultRecipients = new RecipientList(Contact.EMPTY);
   public static final RecipientList emptyRecipients = new RecipientList();
   /**
    * Orders contacts by compareByKey; getName sorts a copy with it so names come out in key order.
    */
   public static final Comparator<Contact> displayOrder = (tr, tr1) -> {
      return tr.compareByKey(tr1);
   };
   /**
    * When non-empty, getId returns it in place of the joined contact ids.
    */
   public String displayName;
   public List<RecipientList.Listener> listeners;
   public byte[] thumb;
   public boolean shouldConstructThumb = true;

   public RecipientList() {
   }

   public RecipientList(int initialCapacity) {
      super(initialCapacity);
   }

   public RecipientList(Contact contact) {
      // listeners is still null during construction, so this notify reaches nobody.
      if(this.addIfValid(contact)) {
         this.notifyListeners();
      }

   }

   public static RecipientList copyOf(RecipientList source) {
      RecipientList copy = new RecipientList();
      // Goes through addAllFrom, so a source of two or more contacts arrives as one ContactGroup
      // element, not as its members.
      copy.addAllFrom(source);
      return copy;
   }

   public static RecipientList createSupportContact() {
      return new RecipientList(new Contact("Support Crew", "Support Crew"));
   }

   public final boolean canAdd(Contact contact) {
      boolean result;
      // The sole admission rule for every add path here; duplicates are judged by compareByKey,
      // not equals.
      if(contact != null && !contact.isPlaceholder() && !this.containsRecipient(contact)) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public void addListener(RecipientList.Listener listener) {
      if(this.listeners == null) {
         this.listeners = new ArrayList<>();
      }

      this.listeners.add(listener);
   }

   // always inserts at the front, whatever index is given
   public void add(int index, Contact contact) {
      if(this.canAdd(contact)) {
         super.add(0, contact);
         this.notifyListeners();
      }

   }

   public boolean add(Contact contact) {
      boolean added = this.canAdd(contact);
      if(added) {
         super.add(contact);
      }

      if(added) {
         this.notifyListeners();
      }

      return added;
   }

   public boolean addAll(int index, Collection contacts) {
      boolean added = false;
      Iterator iterator = contacts.iterator();

      boolean anyAdded;
      // Each accepted contact goes in at the same index, so the batch ends reversed: adding A then
      // B at 0 yields B, A. Listeners hear once, after the loop.
      for(anyAdded = false; iterator.hasNext(); anyAdded |= added) {
         Contact contact = (Contact)iterator.next();
         if(this.canAdd(contact)) {
            super.add(index, contact);
            added = true;
         } else {
            added = false;
         }
      }

      if(anyAdded) {
         this.notifyListeners();
      }

      return anyAdded;
   }

   public boolean addAll(Collection contacts) {
      boolean anyAdded = false;

      boolean added;
      for(Iterator iterator = contacts.iterator(); iterator.hasNext(); anyAdded |= added) {
         Contact contact = (Contact)iterator.next();
         // Duplicates inside the batch are dropped too, because canAdd sees contacts already
         // appended; a non-Contact element throws ClassCastException at the cast.
         if(this.canAdd(contact)) {
            super.add(contact);
            added = true;
         } else {
            added = false;
         }
      }

      if(anyAdded) {
         this.notifyListeners();
      }

      return anyAdded;
   }

   public void addAllFrom(RecipientList source) {
      boolean accepted = true;
      // Example: a three-contact source adds one ContactGroup, a one-contact source adds that
      // contact, and an empty source adds nothing.
      if(source.size() > 1) {
         ContactGroup group = new ContactGroup(source);
         boolean added;
         if(this.canAdd(group)) {
            super.add(group);
            added = accepted;
         } else {
            added = false;
         }

         if(added) {
            this.notifyListeners();
         }
      } else if(source.size() == 1) {
         this.add(source.first());
      }

   }

   /**
    * Same check as add but without notifying; callers that need listeners told must notify
    * themselves.
    */
   public final boolean addIfValid(Contact contact) {
      boolean added = this.canAdd(contact);
      if(added) {
         super.add(contact);
      }

      return added;
   }

   public void clear() {
      // Notifies even when the list was already empty.
      super.clear();
      this.notifyListeners();
   }

   public boolean containsRecipient(Contact recipient) {
      boolean result;
      if(this.indexOfRecipient(recipient) != -1) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public Contact findByNumber(String number) {
      Contact fromNumber = new Contact(number, number);
      // A null number gets a fresh empty contact; otherwise the sort key of a contact built from
      // the number is matched against each element's key.
      if(number == null) {
         return new Contact("", "");
      } else {
         number = fromNumber.getSortKey();
         int size = this.size();

         // match on the key's ending, dropping leading characters until it gets shorter than 5
         while(true) {
            for(int i = 0; i < size; ++i) {
               Contact contact = this.get(i);
               if(contact.getSortKey().endsWith(number)) {
                  return contact;
               }
            }

            // Example: a 7-character key tries suffixes of 7, 6, 5 and 4 characters before
            // returning the built contact. An empty key matches the first element, since every
            // string ends with the empty string.
            if(number.length() < 5) {
               return fromNumber;
            }

            number = number.substring(1);
         }
      }
   }

   public Contact first() {
      // Never null: an empty list yields a new empty contact.
      return this.getOrEmpty(0);
   }

   public String getDisplayNames() {
      StringBuilder sb = new StringBuilder();

      for(int i = 0; i < this.size(); ++i) {
         if(sb.length() != 0) {
            sb.append(", ");
         }

         Contact contact = this.get(i);
         String name;
         // Example: rawNumber Home with number 555 prints Home (555); isMyNumber contacts show
         // rawNumber alone.
         if(contact.isTextMessage()) {
            name = "Text Message";
         } else if(contact.isMyNumber()) {
            name = contact.rawNumber;
         } else {
            name = StringBuilders.surround(new StringBuilder().append(contact.rawNumber).append(" ("), contact.number, ")");
         }

         sb.append(name);
      }

      return sb.toString();
   }

   public String getId() {
      String id;
      if(!TextUtils.isEmpty(this.displayName)) {
         id = this.displayName;
      } else {
         int size = this.size();
         int count = Math.min(this.size(), size);
         StringBuilder sb = new StringBuilder();

         for(int i = 0; i < count; ++i) {
            if(sb.length() != 0) {
               sb.append(", ");
            }

            Contact contact = this.get(i);
            sb.append(contact.getId());
         }

         id = sb.toString();
      }

      return id;
   }

   public void removeRecipient(Contact recipient) {
      Iterator iterator = this.iterator();

      // Removes only the first element whose key matches, then notifies once; with no match
      // nothing changes.
      do {
         if(!iterator.hasNext()) {
            return;
         }
      } while(((Contact)iterator.next()).compareByKey(recipient) != 0);

      iterator.remove();
      this.notifyListeners();
   }

   public RecipientList removeNumber(String number) {
      // Null or empty input returns the list unchanged; otherwise matching contacts are removed,
      // but the list never shrinks below one element.
      if(TextUtils.isEmpty(number)) {
         return this;
      } else {
         Contact target = new Contact(number, number);
         int remaining = this.size();
         Iterator iterator = this.iterator();

         for(int size = remaining; iterator.hasNext(); size = remaining) {
            Contact contact = (Contact)iterator.next();
            remaining = size;
            // Example: with A and B both matching, A is removed, the count drops to 1 and the loop
            // stops, so B stays; each removal notifies.
            if(size <= 1) {
               break;
            }

            remaining = size;
            if(contact.compareByKey(target) == 0) {
               iterator.remove();
               this.notifyListeners();
               remaining = size - 1;
            }
         }

         return this;
      }
   }

   /**
    * Tests isMyNumber on each element and returns at the first hit.
    */
   public boolean containsEmail() {
      int size = this.size();

      for(int i = 0; i < size; ++i) {
         if(this.get(i).isMyNumber()) {
            return true;
         }
      }

      return false;
   }

   public RecipientList copy() {
      // Shallow copy re-filtered through add, sharing the thumb array; displayName and listeners
      // are not carried over.
      RecipientList copy = new RecipientList(this.size());
      Iterator iterator = this.iterator();

      while(iterator.hasNext()) {
         Contact contact = (Contact)iterator.next();
         copy.add(contact);
      }

      copy.thumb = this.thumb;
      copy.shouldConstructThumb = this.shouldConstructThumb;
      return copy;
   }

   public RecipientList dedupe() {
      RecipientList copy = new RecipientList(this.size());
      Iterator iterator = this.iterator();

      boolean added;
      while(iterator.hasNext()) {
         // Each element is copied with Contact.copy before adding; notifying the new list reaches
         // nobody, since it has no listeners yet.
         added = copy.addIfValid(((Contact)iterator.next()).copy());
         if(added) {
            copy.notifyListeners();
         }
      }

      copy.thumb = this.thumb;
      copy.shouldConstructThumb = this.shouldConstructThumb;
      return copy;
   }

   public String getName() {
      StringBuilder sb = new StringBuilder(100);
      RecipientList sorted = new RecipientList(this.size());
      Iterator iterator = this.iterator();

      while(iterator.hasNext()) {
         Contact contact = (Contact)iterator.next();
         sorted.add(contact);
      }

      sorted.thumb = this.thumb;
      sorted.shouldConstructThumb = this.shouldConstructThumb;
      sorted.displayName = this.displayName;
      // Sorting a copy leaves this list's order alone; names are concatenated with no separator.
      Collections.sort(sorted, displayOrder);
      Iterator sortedIterator = sorted.iterator();

      while(sortedIterator.hasNext()) {
         sb.append(((Contact)sortedIterator.next()).getName());
      }

      return sb.toString();
   }

   public String getNumbers() {
      StringBuilder sb = new StringBuilder();
      int size = this.size();

      for(int i = 0; i < size; ++i) {
         if(sb.length() != 0) {
            sb.append(", ");
         }

         Contact contact = this.get(i);
         sb.append(contact.getNameOrNumber());
      }

      return sb.toString();
   }

   public boolean hasDisplayName() {
      return TextUtils.isEmpty(this.displayName) ^ true;
   }

   public int indexOfRecipient(Contact recipient) {
      // Returns the first matching index or -1, which containsRecipient and canAdd rely on.
      int size = this.size();

      for(int i = 0; i < size; ++i) {
         Contact contact = this.get(i);
         if(contact.compareByKey(recipient) == 0) {
            return i;
         }
      }

      return -1;
   }

   /**
    * True only when every element reports isGroup; an empty list returns true.
    */
   public boolean isAllValid() {
      Iterator iterator = this.iterator();

      boolean result;
      do {
         if(!iterator.hasNext()) {
            result = true;
            return result;
         }
      } while(((Contact)iterator.next()).isGroup());

      result = false;
      return result;
   }

   public boolean isEnabled() {
      boolean result;
      // Requires exactly one element, which must itself report isEnabled.
      if(this.size() == 1 && this.first().isEnabled()) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean isGroup() {
      boolean result;
      // Two or more elements count as a group whatever they are; a single element decides for
      // itself, and an empty list is false.
      if(this.size() > 1) {
         result = true;
      } else {
         if(this.size() != 0) {
            return this.first().isGroup();
         }

         result = false;
      }

      return result;
   }

   /**
    * True when every recipient has been looked up in the contacts at least once (found or not),
    * so its name and photo are known.
    */
   public boolean isResolved() {
      // An empty list counts as resolved; the first element whose checksumValue is -1 makes the
      // result false.
      for(Object contact : this) {
         if(((Contact)contact).checksumValue == -1L) {
            return false;
         }
      }
      return true;
   }

   public boolean isSingleNonGroup() {
      // Also rejects text messages and email contacts, which isGroup alone does not.
      if(this.size() == 1 && !this.isGroup() && !this.isTextMessage()) {
         Contact contact = this.first();
         // the key is computed before isEmail is read
         contact.getSortKey();
         if(!contact.isEmail) {
            return true;
         }
      }

      return false;
   }

   public boolean isTextMessage() {
      boolean result;
      if(this.size() == 1 && this.first().isTextMessage()) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final void notifyListeners() {
      // Listeners run in registration order with this list as the argument; with none registered,
      // nothing happens.
      if(this.listeners != null) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            ((RecipientList.Listener)iterator.next()).onChanged(this);
         }

      }
   }

   public final Contact getOrEmpty(int index) {
      Contact contact;
      // Indexes at or past the end yield a new empty contact; a negative index still reaches get
      // and throws.
      if(this.size() <= index) {
         contact = new Contact("", "");
      } else {
         contact = this.get(index);
      }

      return contact;
   }

   public boolean equalsContent(RecipientList other) {
      boolean namesEqual = true;
      boolean result;
      if(this == other) {
         result = namesEqual;
      } else {
         // Compares getName outputs, so lists with the same contacts in different orders count as
         // equal; the same reference short-circuits.
         if(!this.getName().equals(other.getName())) {
            namesEqual = false;
         }

         result = namesEqual;
      }

      return result;
   }

   public String toString() {
      int size = this.size();
      String noThumb = "null";
      // A single-element list prints that contact; any other size prints the count, displayName
      // when set, and the joined elements. The thumb shows only as its length, or as null.
      if(size == 1) {
         StringBuilder sb = new StringBuilder().append(ToStringHelper.className(this));
         sb.append("[");
         sb.append(this.first().toString());
         sb.append("]shouldConstructThumb=").append(this.shouldConstructThumb);
         sb.append(",thumb=");
         return StringBuilders.surround(sb,
               this.thumb != null ? StringBuilders.withPrefix("len ").append(this.thumb.length).toString() : noThumb, "]");
      } else {
         StringBuilder sb = new StringBuilder().append(ToStringHelper.className(this));
         sb.append("[size=").append(this.size());
         sb.append(TextUtils.isEmpty(this.displayName) ? ""
               : StringBuilders.withPrefix(",displayName=").append(this.displayName).toString());
         sb.append(",[").append(StringUtils.join(",", this));
         sb.append("],shouldConstructThumb=").append(this.shouldConstructThumb);
         sb.append(",thumb=");
         return StringBuilders.surround(sb,
               this.thumb != null ? StringBuilders.withPrefix("len ").append(this.thumb.length).toString() : noThumb, "]");
      }
   }

   /**
    * The team's conversation while its contact has not been looked up yet: its name and photo
    * come from a contact sync.
    */
   public boolean needsContactSync() {
      return this.isTextMessage() && !this.isResolved();
   }

   /**
    * Messages to the team's own conversation stay in the app, so they need no default SMS app;
    * every other conversation does.
    */
   public boolean canSendWithoutDefaultApp() {
      return this.isTextMessage();
   }

   /** Exactly one recipient, and not a group. */
   public boolean isSingleContact() {
      // Via isGroup, a lone element that is itself a group fails this test.
      return this.size() == 1 && !this.isGroup();
   }

   /**
    * The list that stands for no conversation in particular (the empty contact of the global
    * settings), rather than a real recipient.
    */
   public boolean isSpecial() {
      // Delegates to isEnabled, so it also requires exactly one element.
      return this.isEnabled();
   }

   public interface Listener {
      /**
       * Receives the list itself after each notifying change.
       */
      void onChanged(RecipientList recipients);
   }
}

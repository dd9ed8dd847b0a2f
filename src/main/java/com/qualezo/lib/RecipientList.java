package com.qualezo.lib;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A list of Contacts that turns away nulls, placeholders and any entry whose key equals one
 * already present. Listeners are told after changes made through the notifying paths.
 */
public class RecipientList extends ArrayList<Contact> implements Identifiable3 {
   public static final RecipientList defaultRecipients = new RecipientList(Contact.EMPTY);
   public static final RecipientList emptyRecipients = new RecipientList();
   /**
    * Sorts by compareByKey, the same comparison that detects duplicates and finds entries to
    * remove.
    */
   public static final Comparator<Contact> displayOrder = (tr, tr1) -> {
      return tr.compareByKey(tr1);
   };
   public String displayName;
   public List<RecipientList.Listener> listeners;
   public byte[] thumb;
   public boolean shouldConstructThumb = true;

   public RecipientList() {
   }

   public RecipientList(int var1) {
      super(var1);
   }

   /**
    * A new list has no listeners yet, so this notify call has no effect.
    */
   public RecipientList(Contact var1) {
      if(this.addIfValid(var1)) {
         this.notifyListeners();
      }

   }

   /**
    * Goes through addAllFrom, so a source with two or more recipients becomes a single
    * ContactGroup entry rather than a flat copy.
    */
   public static RecipientList copyOf(RecipientList var0) {
      RecipientList var1 = new RecipientList();
      var1.addAllFrom(var0);
      return var1;
   }

   public static RecipientList createSupportContact() {
      return new RecipientList(new Contact("Support Crew", "Support Crew"));
   }

   /**
    * The admission rule for every add path: non-null, not a placeholder, and no existing entry
    * with an equal key.
    */
   public final boolean canAdd(Contact var1) {
      boolean var2;
      if(var1 != null && !var1.isPlaceholder() && !this.containsRecipient(var1)) {
         var2 = true;
      } else {
         var2 = false;
      }

      return var2;
   }

   public void addListener(RecipientList.Listener var1) {
      if(this.listeners == null) {
         this.listeners = new ArrayList<>();
      }

      this.listeners.add(var1);
   }

   // always inserts at the front, whatever index is given
   public void add(int var1, Contact var2) {
      Contact var3 = (Contact)var2;
      if(this.canAdd(var3)) {
         super.add(0, var3);
         this.notifyListeners();
      }

   }

   public boolean add(Contact var1) {
      boolean var2 = this.canAdd(var1);
      if(var2) {
         super.add(var1);
      }

      if(var2) {
         this.notifyListeners();
      }

      return var2;
   }

   /**
    * Every accepted item is inserted at the same index, so accepted items end up reversed there.
    * For example, adding [a, b] at 0 to an empty list gives [b, a]. Listeners are notified once,
    * and only if something was added.
    */
   public boolean addAll(int var1, Collection var2) {
      boolean var5 = false;
      Iterator var6 = var2.iterator();

      boolean var3;
      for(var3 = false; var6.hasNext(); var3 |= var5) {
         Contact var4 = (Contact)var6.next();
         if(this.canAdd(var4)) {
            super.add(var1, var4);
            var5 = true;
         } else {
            var5 = false;
         }
      }

      if(var3) {
         this.notifyListeners();
      }

      return var3;
   }

   /**
    * Appends accepted items in order. There is one notification at the end if any was accepted,
    * and the result says whether any was.
    */
   public boolean addAll(Collection var1) {
      boolean var2 = false;

      boolean var5;
      for(Iterator var3 = var1.iterator(); var3.hasNext(); var2 |= var5) {
         Contact var4 = (Contact)var3.next();
         if(this.canAdd(var4)) {
            super.add(var4);
            var5 = true;
         } else {
            var5 = false;
         }
      }

      if(var2) {
         this.notifyListeners();
      }

      return var2;
   }

   /**
    * Two or more recipients are wrapped into one ContactGroup and added as a single entry. One
    * recipient is added directly, and an empty source adds nothing.
    */
   public void addAllFrom(RecipientList var1) {
      boolean var3 = true;
      if(var1.size() > 1) {
         ContactGroup var4 = new ContactGroup(var1);
         boolean var2;
         if(this.canAdd(var4)) {
            super.add(var4);
            var2 = var3;
         } else {
            var2 = false;
         }

         if(var2) {
            this.notifyListeners();
         }
      } else if(var1.size() == 1) {
         this.add(var1.first());
      }

   }

   /**
    * Same rule as add, but it never notifies; callers notify if they need to.
    */
   public final boolean addIfValid(Contact var1) {
      boolean var2 = this.canAdd(var1);
      if(var2) {
         super.add(var1);
      }

      return var2;
   }

   public void clear() {
      super.clear();
      this.notifyListeners();
   }

   public boolean containsRecipient(Contact var1) {
      boolean var2;
      if(this.indexOfRecipient(var1) != -1) {
         var2 = true;
      } else {
         var2 = false;
      }

      return var2;
   }

   /**
    * A null number returns a new empty Contact. When nothing matches, the Contact built from the
    * number is returned, and it is not an element of this list.
    */
   public Contact findByNumber(String var1) {
      Contact var2 = new Contact(var1, var1);
      if(var1 == null) {
         return new Contact("", "");
      } else {
         var1 = var2.getSortKey();
         int var3 = this.size();

         // match on the key's ending, dropping leading characters until it gets shorter than 5
         while(true) {
            for(int var4 = 0; var4 < var3; ++var4) {
               Contact var5 = (Contact)this.get(var4);
               if(var5.getSortKey().endsWith(var1)) {
                  return var5;
               }
            }

            // A 7-character key is tried at 7, 6, 5 and then 4 characters before giving up.
            if(var1.length() < 5) {
               return var2;
            }

            var1 = var1.substring(1);
         }
      }
   }

   /**
    * Never null: an empty list yields a new empty Contact.
    */
   public Contact first() {
      return this.getOrEmpty(0);
   }

   public String getDisplayNames() {
      StringBuilder var1 = new StringBuilder();

      for(int var2 = 0; var2 < this.size(); ++var2) {
         if(var1.length() != 0) {
            var1.append(", ");
         }

         Contact var3 = (Contact)this.get(var2);
         String var4;
         if(var3.isTextMessage()) {
            var4 = "Text Message";
         } else if(var3.isMyNumber()) {
            var4 = var3.rawNumber;
         } else {
            var4 = StringBuilders.surround(new StringBuilder().append(var3.rawNumber).append(" ("), var3.number, ")");
         }

         var1.append(var4);
      }

      return var1.toString();
   }

   /**
    * A non-empty displayName wins. Otherwise the result is the entry ids joined by ", ".
    */
   public String getId() {
      String var2;
      if(!TextUtils.isEmpty(this.displayName)) {
         var2 = this.displayName;
      } else {
         int var3 = this.size();
         int var1 = Math.min(this.size(), var3);
         StringBuilder var8 = new StringBuilder();

         for(int var4 = 0; var4 < var1; ++var4) {
            if(var8.length() != 0) {
               var8.append(", ");
            }

            Contact var5 = (Contact)this.get(var4);
            var8.append(var5.getId());
         }

         var2 = var8.toString();
      }

      return var2;
   }

   /**
    * Removes only the first entry with an equal key, and notifies only when something was removed.
    */
   public void removeRecipient(Contact var1) {
      Iterator var2 = this.iterator();

      do {
         if(!var2.hasNext()) {
            return;
         }
      } while(((Contact)var2.next()).compareByKey(var1) != 0);

      var2.remove();
      this.notifyListeners();
   }

   /**
    * Removes entries matching the number but never shrinks the list below one entry. For example,
    * [a, a] minus a leaves [a]. Listeners are notified after each removal. A null or empty number
    * leaves the list unchanged.
    */
   public RecipientList removeNumber(String var1) {
      if(TextUtils.isEmpty(var1)) {
         return this;
      } else {
         Contact var6 = new Contact(var1, var1);
         int var3 = this.size();
         Iterator var4 = this.iterator();

         for(int var2 = var3; var4.hasNext(); var2 = var3) {
            Contact var5 = (Contact)var4.next();
            var3 = var2;
            if(var2 <= 1) {
               break;
            }

            var3 = var2;
            if(var5.compareByKey(var6) == 0) {
               var4.remove();
               this.notifyListeners();
               var3 = var2 - 1;
            }
         }

         return this;
      }
   }

   /**
    * True when any entry reports isMyNumber.
    */
   public boolean containsEmail() {
      int var2 = this.size();

      for(int var1 = 0; var1 < var2; ++var1) {
         if(((Contact)this.get(var1)).isMyNumber()) {
            return true;
         }
      }

      return false;
   }

   /**
    * Re-adds the same Contact objects through add, so key duplicates are dropped. The thumb array
    * is shared, and displayName is not carried over.
    */
   public RecipientList copy() {
      RecipientList var2 = new RecipientList(this.size());
      Iterator var3 = this.iterator();

      while(var3.hasNext()) {
         Contact var1 = (Contact)var3.next();
         var2.add(var1);
      }

      var2.thumb = this.thumb;
      var2.shouldConstructThumb = this.shouldConstructThumb;
      return var2;
   }

   /**
    * Copies each entry and skips key duplicates. The new list has no listeners, so its notify
    * calls have no effect. The thumb array is shared and displayName is not copied.
    */
   public RecipientList dedupe() {
      RecipientList var2 = new RecipientList(this.size());
      Iterator var3 = this.iterator();

      boolean var1;
      while(var3.hasNext()) {
         var1 = var2.addIfValid((Contact)((Contact)var3.next()).copy());
         if(var1) {
            var2.notifyListeners();
         }
      }

      var2.thumb = this.thumb;
      var2.shouldConstructThumb = this.shouldConstructThumb;
      return var2;
   }

   /**
    * Entry names sorted by key and joined with no separator. The sort works on a copy, so this
    * list keeps its order.
    */
   public String getName() {
      StringBuilder var2 = new StringBuilder(100);
      RecipientList var3 = new RecipientList(this.size());
      Iterator var5 = this.iterator();

      while(var5.hasNext()) {
         Contact var1 = (Contact)var5.next();
         var3.add(var1);
      }

      var3.thumb = this.thumb;
      var3.shouldConstructThumb = this.shouldConstructThumb;
      var3.displayName = this.displayName;
      Collections.sort(var3, displayOrder);
      Iterator var4 = var3.iterator();

      while(var4.hasNext()) {
         var2.append(((Contact)var4.next()).getName());
      }

      return var2.toString();
   }

   public String getNumbers() {
      StringBuilder var3 = new StringBuilder();
      int var2 = this.size();

      for(int var1 = 0; var1 < var2; ++var1) {
         if(var3.length() != 0) {
            var3.append(", ");
         }

         Contact var4 = (Contact)this.get(var1);
         var3.append(var4.getNameOrNumber());
      }

      return var3.toString();
   }

   public boolean hasDisplayName() {
      return TextUtils.isEmpty(this.displayName) ^ true;
   }

   public int indexOfRecipient(Contact var1) {
      int var3 = this.size();

      for(int var4 = 0; var4 < var3; ++var4) {
         Contact var5 = (Contact)this.get(var4);
         if(var5.compareByKey(var1) == 0) {
            return var4;
         }
      }

      return -1;
   }

   /**
    * True only when every entry is a group; an empty list returns true.
    */
   public boolean isAllValid() {
      Iterator var1 = this.iterator();

      boolean var2;
      do {
         if(!var1.hasNext()) {
            var2 = true;
            return var2;
         }
      } while(((Contact)var1.next()).isGroup());

      var2 = false;
      return var2;
   }

   /**
    * Only a single-entry list can be enabled.
    */
   public boolean isEnabled() {
      boolean var1;
      if(this.size() == 1 && this.first().isEnabled()) {
         var1 = true;
      } else {
         var1 = false;
      }

      return var1;
   }

   /**
    * More than one entry always counts as a group, and a single entry defers to its own isGroup.
    */
   public boolean isGroup() {
      boolean var1;
      if(this.size() > 1) {
         var1 = true;
      } else {
         if(this.size() != 0) {
            return this.first().isGroup();
         }

         var1 = false;
      }

      return var1;
   }

   /**
    * True when every recipient has been looked up in the contacts at least once (found or not),
    * so its name and photo are known.
    */
   public boolean isResolved() {
      for(Object var1 : this) {
         if(((Contact)var1).checksumValue == -1L) {
            return false;
         }
      }
      return true;
   }

   public boolean isSingleNonGroup() {
      if(this.size() == 1 && !this.isGroup() && !this.isTextMessage()) {
         Contact var1 = this.first();
         // the key is computed before isEmail is read
         var1.getSortKey();
         if(!var1.isEmail) {
            return true;
         }
      }

      return false;
   }

   public boolean isTextMessage() {
      boolean var1;
      if(this.size() == 1 && this.first().isTextMessage()) {
         var1 = true;
      } else {
         var1 = false;
      }

      return var1;
   }

   /**
    * Runs on the caller's thread in registration order. Adding a listener from inside onChanged
    * makes the ArrayList iterator throw ConcurrentModificationException.
    */
   public final void notifyListeners() {
      if(this.listeners != null) {
         Iterator var1 = this.listeners.iterator();

         while(var1.hasNext()) {
            ((RecipientList.Listener)var1.next()).onChanged(this);
         }

      }
   }

   /**
    * An index at or past size yields a new empty Contact instead of throwing. A negative index
    * still throws from get.
    */
   public final Contact getOrEmpty(int var1) {
      Contact var2;
      if(this.size() <= var1) {
         var2 = new Contact("", "");
      } else {
         var2 = (Contact)this.get(var1);
      }

      return var2;
   }

   /**
    * Routes raw adds through the Contact overload so the admission rule applies; a non-Contact
    * throws ClassCastException.
    */
   /**
    * Compares sorted, concatenated names only, so entry order, thumb and listeners do not matter.
    */
   public boolean equalsContent(RecipientList var1) {
      boolean var2 = true;
      boolean var3;
      if(this == var1) {
         var3 = var2;
      } else {
         if(!this.getName().equals(var1.getName())) {
            var2 = false;
         }

         var3 = var2;
      }

      return var3;
   }

   public String toString() {
      int var1 = this.size();
      String var2 = "null";
      if(var1 == 1) {
         StringBuilder var5 = new StringBuilder().append(ToStringHelper.className(this));
         var5.append("[");
         var5.append(this.first().toString());
         var5.append("]shouldConstructThumb=").append(this.shouldConstructThumb);
         var5.append(",thumb=");
         return StringBuilders.surround(var5,
               this.thumb != null ? StringBuilders.withPrefix("len ").append(this.thumb.length).toString() : var2, "]");
      } else {
         StringBuilder var3 = new StringBuilder().append(ToStringHelper.className(this));
         var3.append("[size=").append(this.size());
         var3.append(TextUtils.isEmpty(this.displayName) ? ""
               : StringBuilders.withPrefix(",displayName=").append(this.displayName).toString());
         var3.append(",[").append(StringUtils.join(",", this));
         var3.append("],shouldConstructThumb=").append(this.shouldConstructThumb);
         var3.append(",thumb=");
         return StringBuilders.surround(var3,
               this.thumb != null ? StringBuilders.withPrefix("len ").append(this.thumb.length).toString() : var2, "]");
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
      return this.size() == 1 && !this.isGroup();
   }

   /**
    * The list that stands for no conversation in particular (the empty contact of the global
    * settings), rather than a real recipient.
    */
   public boolean isSpecial() {
      return this.isEnabled();
   }

   public interface Listener {
      void onChanged(RecipientList var1);
   }
}

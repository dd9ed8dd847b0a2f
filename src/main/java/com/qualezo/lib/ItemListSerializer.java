/*
 * Writes and reads a list of PhoneNumberMetadata records in a fixed binary layout through Java's
 * Externalizable streams. writeExternal emits the item count, then for each record: its sixteen
 * optional number descriptions, id, country code and international prefix, five optional prefix
 * strings, a boolean, two counted lists of ExternalizableRecord and a few trailing flags.
 * readExternal consumes the same sequence in the same order. Any field added, removed or reordered
 * on one side must be changed identically on the other, or every later byte is misread.
 */
package com.qualezo.lib;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class ItemListSerializer implements Externalizable {

	/**
	 * Filled by readExternal and drained by writeExternal; readExternal appends to whatever the
	 * list already holds.
	 */
	public List<PhoneNumberMetadata> items = new ArrayList<>();

	@Override
	public void readExternal(ObjectInput in) throws IOException {
		// Item count written by writeExternal; with zero, nothing more is read, and a negative
		// count also skips the loop.
		int n = in.readInt();
		for (int i = 0; i < n; i++) {
			PhoneNumberMetadata p = new PhoneNumberMetadata();
			// Each optional field is a one-byte boolean, followed by its value only when true.
			// StringBuilders.readPhoneNumberDesc parses the description body and must consume
			// exactly what the description's writeExternal produced.
			if (in.readBoolean()) {
				p.hasGeneralDesc = true;
				p.generalDesc = StringBuilders.readPhoneNumberDesc(in);
			}
			if (in.readBoolean()) {
				p.hasFixedLine = true;
				p.fixedLine = StringBuilders.readPhoneNumberDesc(in);
			}
			if (in.readBoolean()) {
				p.hasMobile = true;
				p.mobile = StringBuilders.readPhoneNumberDesc(in);
			}
			if (in.readBoolean()) {
				p.hasTollFree = true;
				p.tollFree = StringBuilders.readPhoneNumberDesc(in);
			}
			if (in.readBoolean()) {
				p.hasPremiumRate = true;
				p.premiumRate = StringBuilders.readPhoneNumberDesc(in);
			}
			if (in.readBoolean()) {
				p.hasSharedCost = true;
				p.sharedCost = StringBuilders.readPhoneNumberDesc(in);
			}
			if (in.readBoolean()) {
				p.hasPersonalNumber = true;
				p.personalNumber = StringBuilders.readPhoneNumberDesc(in);
			}
			if (in.readBoolean()) {
				p.hasVoip = true;
				p.voip = StringBuilders.readPhoneNumberDesc(in);
			}
			if (in.readBoolean()) {
				p.hasPager = true;
				p.pager = StringBuilders.readPhoneNumberDesc(in);
			}
			if (in.readBoolean()) {
				p.hasUan = true;
				p.uan = StringBuilders.readPhoneNumberDesc(in);
			}
			if (in.readBoolean()) {
				p.hasEmergency = true;
				p.emergency = StringBuilders.readPhoneNumberDesc(in);
			}
			if (in.readBoolean()) {
				p.hasVoicemail = true;
				p.voicemail = StringBuilders.readPhoneNumberDesc(in);
			}
			if (in.readBoolean()) {
				p.hasShortCode = true;
				p.shortCode = StringBuilders.readPhoneNumberDesc(in);
			}
			if (in.readBoolean()) {
				p.hasStandardRate = true;
				p.standardRate = StringBuilders.readPhoneNumberDesc(in);
			}
			if (in.readBoolean()) {
				p.hasCarrierSpecific = true;
				p.carrierSpecific = StringBuilders.readPhoneNumberDesc(in);
			}
			if (in.readBoolean()) {
				p.hasNoInternationalDialling = true;
				p.noInternationalDialling = StringBuilders.readPhoneNumberDesc(in);
			}
			
			// id, countryCode and internationalPrefix carry no presence flag and are always
			// present in the stream.
			p.id = in.readUTF();
			p.countryCode = in.readInt();
			p.internationalPrefix = in.readUTF();
			
			if (in.readBoolean()) {
				p.hasPreferredInternationalPrefix = true;
				p.preferredInternationalPrefix = in.readUTF();
			}
			if (in.readBoolean()) {
				p.hasNationalPrefix = true;
				p.nationalPrefix = in.readUTF();
			}
			if (in.readBoolean()) {
				p.hasPreferredExtnPrefix = true;
				p.preferredExtnPrefix = in.readUTF();
			}
			if (in.readBoolean()) {
				p.hasNationalPrefixForParsing = true;
				p.nationalPrefixForParsing = in.readUTF();
			}
			if (in.readBoolean()) {
				p.hasNationalPrefixTransformRule = true;
				p.nationalPrefixTransformRule = in.readUTF();
			}
			p.sameMobileAndFixedLinePattern = in.readBoolean();
			
			// Counted lists: an int size followed by that many records, each of which reads itself
			// through ExternalizableRecord.readExternal.
			int x = in.readInt();
			for (int j = 0; j < x; j++) {
				ExternalizableRecord r = new ExternalizableRecord();
				r.readExternal(in);
				p.numberFormat.add(r);
			}
			
			int y = in.readInt();
			for (int j = 0; j < y; j++) {
				ExternalizableRecord r = new ExternalizableRecord();
				r.readExternal(in);
				p.intlNumberFormat.add(r);
			}
			
			p.mainCountryForCode = in.readBoolean();

			if (in.readBoolean()) {
				p.hasLeadingDigits = true;
				p.leadingDigits = in.readUTF();
			}

			p.leadingZeroPossible = in.readBoolean();

			p.mobileNumberPortableRegion = in.readBoolean();

			// The record is added only after all its fields are read, so an exception mid-record
			// leaves the earlier records in items and drops this one.
			items.add(p);
		}
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		int n = this.items.size();
		// Example: an empty list writes just this 4-byte int. A record with only generalDesc set
		// writes true, then the description, then fifteen false bytes before its id.
		out.writeInt(n);
		for (int i = 0; i < n; i++) {
			PhoneNumberMetadata p = this.items.get(i);
			out.writeBoolean(p.hasGeneralDesc);
			if (p.hasGeneralDesc) {
				p.generalDesc.writeExternal(out);
			}
			out.writeBoolean(p.hasFixedLine);
			if (p.hasFixedLine) {
				p.fixedLine.writeExternal(out);
			}
			out.writeBoolean(p.hasMobile);
			if (p.hasMobile) {
				p.mobile.writeExternal(out);
			}
			out.writeBoolean(p.hasTollFree);
			if (p.hasTollFree) {
				p.tollFree.writeExternal(out);
			}
			out.writeBoolean(p.hasPremiumRate);
			if (p.hasPremiumRate) {
				p.premiumRate.writeExternal(out);
			}
			out.writeBoolean(p.hasSharedCost);
			if (p.hasSharedCost) {
				p.sharedCost.writeExternal(out);
			}
			out.writeBoolean(p.hasPersonalNumber);
			if (p.hasPersonalNumber) {
				p.personalNumber.writeExternal(out);
			}
			out.writeBoolean(p.hasVoip);
			if (p.hasVoip) {
				p.voip.writeExternal(out);
			}
			out.writeBoolean(p.hasPager);
			if (p.hasPager) {
				p.pager.writeExternal(out);
			}
			out.writeBoolean(p.hasUan);
			if (p.hasUan) {
				p.uan.writeExternal(out);
			}
			out.writeBoolean(p.hasEmergency);
			if (p.hasEmergency) {
				p.emergency.writeExternal(out);
			}
			out.writeBoolean(p.hasVoicemail);
			if (p.hasVoicemail) {
				p.voicemail.writeExternal(out);
			}
			out.writeBoolean(p.hasShortCode);
			if (p.hasShortCode) {
				p.shortCode.writeExternal(out);
			}
			out.writeBoolean(p.hasStandardRate);
			if (p.hasStandardRate) {
				p.standardRate.writeExternal(out);
			}
			out.writeBoolean(p.hasCarrierSpecific);
			if (p.hasCarrierSpecific) {
				p.carrierSpecific.writeExternal(out);
			}
			out.writeBoolean(p.hasNoInternationalDialling);
			if (p.hasNoInternationalDialling) {
				p.noInternationalDialling.writeExternal(out);
			}
			
			// writeUTF throws NullPointerException on a null string and UTFDataFormatException
			// when the modified UTF-8 encoding exceeds 65535 bytes, so id and internationalPrefix
			// must be non-null here.
			out.writeUTF(p.id);
			out.writeInt(p.countryCode);
			out.writeUTF(p.internationalPrefix);
			
			// The optional strings follow the same flag-then-value pattern; a flag set with a null
			// value fails in writeUTF.
			out.writeBoolean(p.hasPreferredInternationalPrefix);
			if (p.hasPreferredInternationalPrefix) {
				out.writeUTF(p.preferredInternationalPrefix);
			}
			out.writeBoolean(p.hasNationalPrefix);
			if (p.hasNationalPrefix) {
				out.writeUTF(p.nationalPrefix);
			}
			out.writeBoolean(p.hasPreferredExtnPrefix);
			if (p.hasPreferredExtnPrefix) {
				out.writeUTF(p.preferredExtnPrefix);
			}
			out.writeBoolean(p.hasNationalPrefixForParsing);
			if (p.hasNationalPrefixForParsing) {
				out.writeUTF(p.nationalPrefixForParsing);
			}
			out.writeBoolean(p.hasNationalPrefixTransformRule);
			if (p.hasNationalPrefixTransformRule) {
				out.writeUTF(p.nationalPrefixTransformRule);
			}
			out.writeBoolean(p.sameMobileAndFixedLinePattern);
			
			// Each size is taken once before its loop, matching the single size int that
			// readExternal uses to bound its loop.
			int x = p.numberFormat.size();
			out.writeInt(x);
			for (int j = 0; j < x; j++) {
				p.numberFormat.get(j).writeExternal(out);
			}
			
			int y = p.intlNumberFormat.size();
			out.writeInt(y);
			for (int j = 0; j < y; j++) {
				p.intlNumberFormat.get(j).writeExternal(out);
			}
			
			out.writeBoolean(p.mainCountryForCode);
			
			out.writeBoolean(p.hasLeadingDigits);
			if (p.hasLeadingDigits) {
				out.writeUTF(p.leadingDigits);
			}

			out.writeBoolean(p.leadingZeroPossible);

			// This must stay the last value of each record, mirroring readExternal's final read.
			out.writeBoolean(p.mobileNumberPortableRegion);
		}
	}
}

package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/**
 * The emoji panel's fixed groups, in panel order. Each group is shared; AppState resets them in
 * place when the emoji style changes.
 */
public final class EmojiGroups {
    /**
     * Private and empty, so the class cannot be instantiated from outside; it exists only to hold
     * the static fields below.
     */
    private EmojiGroups() {
    }

    /**
     * Built with 1 and the pluspanel_emoji_group_smileys string resource. Its array is a fresh
     * literal passed straight to the RecentList constructor, and no other field in this class
     * refers to it, so adding, removing or reordering an emoji here means editing this literal.
     * Every entry in this group is a surrogate pair, so each string is exactly two UTF-16 chars
     * long.
     */
    public static final RecentList groupA = new RecentList(1, R.string.pluspanel_emoji_group_smileys, new String[] {
            "\ud83d\ude00", "\ud83d\ude03", "\ud83d\ude04", "\ud83d\ude01", "\ud83d\ude06",
            "\ud83d\ude05", "\ud83d\ude02", "\ud83e\udd23", "\ud83d\ude0a", "\ud83d\ude07",
            "\ud83d\ude42", "\ud83d\ude43", "\ud83d\ude09", "\ud83d\ude0c", "\ud83d\ude0d",
            "\ud83d\ude18", "\ud83d\ude17", "\ud83d\ude1a", "\ud83d\ude0b", "\ud83d\ude1c",
            "\ud83d\ude1d", "\ud83d\ude1b", "\ud83d\ude0e", "\ud83d\ude0f", "\ud83d\ude12",
            "\ud83d\ude1e", "\ud83d\ude14", "\ud83d\ude1f", "\ud83d\ude15", "\ud83d\ude41",
            "\ud83d\ude23", "\ud83d\ude16", "\ud83d\ude2b", "\ud83d\ude29", "\ud83d\ude22",
            "\ud83d\ude2d", "\ud83d\ude24", "\ud83d\ude20", "\ud83d\ude21", "\ud83d\ude33",
            "\ud83d\ude31", "\ud83d\ude28", "\ud83d\ude30", "\ud83d\ude25", "\ud83d\ude13",
            "\ud83e\udd17", "\ud83e\udd14", "\ud83d\ude36", "\ud83d\ude10", "\ud83d\ude11",
            "\ud83d\ude2c", "\ud83d\ude44", "\ud83d\ude2f", "\ud83d\ude26", "\ud83d\ude27",
            "\ud83d\ude2e", "\ud83d\ude32", "\ud83d\ude34", "\ud83e\udd24", "\ud83d\ude2a",
            "\ud83d\ude35", "\ud83e\udd10", "\ud83e\udd22", "\ud83e\udd27", "\ud83d\ude37",
            "\ud83e\udd12", "\ud83e\udd15", "\ud83d\ude08", "\ud83d\udc7f", "\ud83d\udca9",
            "\ud83d\udc7b", "\ud83d\udc80", "\ud83d\udc7d", "\ud83e\udd16", "\ud83c\udf83"
    });

    public static final RecentList groupB = new RecentList(2, R.string.pluspanel_emoji_group_people, new String[] {
            "\ud83d\udc4b", "\ud83e\udd1a", "\u270b", "\ud83d\udd96", "\ud83d\udc4c", "\u270c",
            "\ud83e\udd1e", "\ud83e\udd18", "\ud83e\udd19", "\ud83d\udc48", "\ud83d\udc49",
            "\ud83d\udc46", "\ud83d\udc47", "\u261d", "\ud83d\udc4d", "\ud83d\udc4e", "\u270a",
            "\ud83d\udc4a", "\ud83e\udd1b", "\ud83e\udd1c", "\ud83d\udc4f", "\ud83d\ude4c",
            "\ud83d\udc50", "\ud83e\udd1d", "\ud83d\ude4f", "\u270d", "\ud83d\udc85", "\ud83e\udd33",
            "\ud83d\udcaa", "\ud83d\udc42", "\ud83d\udc43", "\ud83d\udc40", "\ud83d\udc45",
            "\ud83d\udc44", "\ud83d\udc76", "\ud83d\udc66", "\ud83d\udc67", "\ud83d\udc68",
            "\ud83d\udc69", "\ud83d\udc74", "\ud83d\udc75", "\ud83d\udc6e", "\ud83d\udc77",
            "\ud83d\udc82", "\ud83c\udf85", "\ud83d\udc78", "\ud83d\udc70", "\ud83e\udd30",
            "\ud83d\ude47", "\ud83d\udc81", "\ud83d\ude45", "\ud83d\ude46", "\ud83d\ude4b",
            "\ud83e\udd26", "\ud83e\udd37", "\ud83d\udc86", "\ud83d\udc87", "\ud83d\udeb6",
            "\ud83c\udfc3", "\ud83d\udc83", "\ud83d\udd7a", "\ud83d\udc6f"
    });

    public static final RecentList groupC = new RecentList(3, R.string.pluspanel_emoji_group_nature, new String[] {
            "\ud83d\udc36", "\ud83d\udc31", "\ud83d\udc2d", "\ud83d\udc39", "\ud83d\udc30",
            "\ud83e\udd8a", "\ud83d\udc3b", "\ud83d\udc3c", "\ud83d\udc28", "\ud83d\udc2f",
            "\ud83e\udd81", "\ud83d\udc2e", "\ud83d\udc37", "\ud83d\udc38", "\ud83d\udc35",
            "\ud83d\udc14", "\ud83d\udc27", "\ud83d\udc26", "\ud83d\udc24", "\ud83e\udd86",
            "\ud83e\udd85", "\ud83e\udd89", "\ud83e\udd87", "\ud83d\udc3a", "\ud83d\udc17",
            "\ud83d\udc34", "\ud83e\udd84", "\ud83d\udc1d", "\ud83d\udc1b", "\ud83e\udd8b",
            "\ud83d\udc0c", "\ud83d\udc1e", "\ud83d\udc1c", "\ud83d\udd77", "\ud83d\udc22",
            "\ud83d\udc0d", "\ud83e\udd8e", "\ud83d\udc19", "\ud83e\udd91", "\ud83e\udd90",
            "\ud83e\udd80", "\ud83d\udc21", "\ud83d\udc20", "\ud83d\udc1f", "\ud83d\udc2c",
            "\ud83d\udc33", "\ud83d\udc0b", "\ud83e\udd88", "\ud83d\udc0a", "\ud83d\udc05",
            "\ud83d\udc06", "\ud83e\udd8d", "\ud83d\udc18", "\ud83e\udd8f", "\ud83d\udc2a",
            "\ud83e\udd92", "\ud83c\udf35", "\ud83c\udf84", "\ud83c\udf32", "\ud83c\udf33",
            "\ud83c\udf34", "\ud83c\udf31", "\ud83c\udf3f", "\u2618", "\ud83c\udf40", "\ud83c\udf43",
            "\ud83c\udf42", "\ud83c\udf41", "\ud83c\udf44", "\ud83c\udf37", "\ud83c\udf39",
            "\ud83e\udd40", "\ud83c\udf3a", "\ud83c\udf38", "\ud83c\udf3c", "\ud83c\udf3b",
            "\ud83c\udf1e", "\ud83c\udf1d", "\ud83c\udf19", "\u2b50", "\ud83c\udf1f", "\u2728",
            "\u26a1", "\ud83d\udd25", "\ud83c\udf08", "\u2600", "\u26c5", "\u2601", "\u2744", "\u2603",
            "\ud83d\udca7", "\ud83c\udf0a"
    });

    public static final RecentList groupD = new RecentList(4, R.string.pluspanel_emoji_group_food, new String[] {
            "\ud83c\udf4f", "\ud83c\udf4e", "\ud83c\udf50", "\ud83c\udf4a", "\ud83c\udf4b",
            "\ud83c\udf4c", "\ud83c\udf49", "\ud83c\udf47", "\ud83c\udf53", "\ud83c\udf48",
            "\ud83c\udf52", "\ud83c\udf51", "\ud83c\udf4d", "\ud83e\udd5d", "\ud83e\udd51",
            "\ud83c\udf45", "\ud83c\udf46", "\ud83e\udd52", "\ud83e\udd55", "\ud83c\udf3d",
            "\ud83c\udf36", "\ud83e\udd54", "\ud83c\udf60", "\ud83c\udf30", "\ud83e\udd5c",
            "\ud83c\udf6f", "\ud83e\udd50", "\ud83c\udf5e", "\ud83e\udd56", "\ud83e\uddc0",
            "\ud83e\udd5a", "\ud83c\udf73", "\ud83e\udd53", "\ud83e\udd5e", "\ud83c\udf64",
            "\ud83c\udf57", "\ud83c\udf56", "\ud83c\udf55", "\ud83c\udf2d", "\ud83c\udf54",
            "\ud83c\udf5f", "\ud83e\udd59", "\ud83c\udf2e", "\ud83c\udf2f", "\ud83e\udd57",
            "\ud83e\udd58", "\ud83c\udf5d", "\ud83c\udf5c", "\ud83c\udf72", "\ud83c\udf65",
            "\ud83c\udf63", "\ud83c\udf71", "\ud83c\udf5b", "\ud83c\udf59", "\ud83c\udf5a",
            "\ud83c\udf58", "\ud83c\udf62", "\ud83c\udf61", "\ud83c\udf67", "\ud83c\udf68",
            "\ud83c\udf66", "\ud83c\udf70", "\ud83c\udf82", "\ud83c\udf6e", "\ud83c\udf6d",
            "\ud83c\udf6c", "\ud83c\udf6b", "\ud83c\udf7f", "\ud83c\udf69", "\ud83c\udf6a",
            "\ud83e\udd5b", "\u2615", "\ud83c\udf75", "\ud83c\udf76", "\ud83c\udf7a", "\ud83c\udf7b",
            "\ud83e\udd42", "\ud83c\udf77", "\ud83e\udd43", "\ud83c\udf78", "\ud83c\udf79",
            "\ud83c\udf7e"
    });

    public static final RecentList groupE = new RecentList(5, R.string.pluspanel_emoji_group_activities, new String[] {
            "\u26bd", "\ud83c\udfc0", "\ud83c\udfc8", "\u26be", "\ud83c\udfbe", "\ud83c\udfd0",
            "\ud83c\udfc9", "\ud83c\udfb1", "\ud83c\udfd3", "\ud83c\udff8", "\ud83e\udd45",
            "\ud83c\udfd2", "\ud83c\udfd1", "\ud83c\udfcf", "\u26f3", "\ud83c\udff9", "\ud83c\udfa3",
            "\ud83e\udd4a", "\ud83e\udd4b", "\u26f8", "\ud83c\udfbf", "\ud83c\udfc2", "\ud83c\udfcb",
            "\ud83e\udd3a", "\ud83c\udfc4", "\ud83c\udfca", "\ud83d\udeb4", "\ud83c\udfc6",
            "\ud83e\udd47", "\ud83e\udd48", "\ud83e\udd49", "\ud83c\udfc5", "\ud83c\udf96",
            "\ud83c\udfab", "\ud83c\udf9f", "\ud83c\udfaa", "\ud83c\udfad", "\ud83c\udfa8",
            "\ud83c\udfac", "\ud83c\udfa4", "\ud83c\udfa7", "\ud83c\udfbc", "\ud83c\udfb9",
            "\ud83e\udd41", "\ud83c\udfb7", "\ud83c\udfba", "\ud83c\udfb8", "\ud83c\udfbb",
            "\ud83c\udfb2", "\ud83c\udfaf", "\ud83c\udfb3", "\ud83c\udfae", "\ud83c\udfb0"
    });

    public static final RecentList groupF = new RecentList(6, R.string.pluspanel_emoji_group_travel, new String[] {
            "\ud83d\ude97", "\ud83d\ude95", "\ud83d\ude99", "\ud83d\ude8c", "\ud83d\ude8e",
            "\ud83c\udfce", "\ud83d\ude93", "\ud83d\ude91", "\ud83d\ude92", "\ud83d\ude90",
            "\ud83d\ude9a", "\ud83d\ude9b", "\ud83d\ude9c", "\ud83d\udef4", "\ud83d\udeb2",
            "\ud83d\udef5", "\ud83c\udfcd", "\ud83d\udea8", "\ud83d\ude94", "\ud83d\ude8d",
            "\ud83d\ude98", "\ud83d\ude96", "\ud83d\udea1", "\ud83d\udea0", "\ud83d\ude9f",
            "\ud83d\ude83", "\ud83d\ude8b", "\ud83d\ude9e", "\ud83d\ude9d", "\ud83d\ude84",
            "\ud83d\ude85", "\ud83d\ude88", "\ud83d\ude82", "\ud83d\ude86", "\ud83d\ude87",
            "\ud83d\ude8a", "\ud83d\ude89", "\u2708", "\ud83d\udeeb", "\ud83d\udeec", "\ud83d\udcba",
            "\ud83d\ude81", "\ud83d\ude80", "\ud83d\udef8", "\u26f5", "\ud83d\udea4", "\ud83d\udef3",
            "\u26f4", "\ud83d\udea2", "\u2693", "\ud83d\udea7", "\u26fd", "\ud83d\ude8f",
            "\ud83d\udea6", "\ud83d\udea5", "\ud83d\uddfa", "\ud83d\uddff", "\ud83d\uddfd",
            "\ud83d\uddfc", "\ud83c\udff0", "\ud83c\udfef", "\ud83c\udfdf", "\ud83c\udfa1",
            "\ud83c\udfa2", "\ud83c\udfa0", "\u26f2", "\u26f1", "\ud83c\udfd6", "\ud83c\udfdd",
            "\u26f0", "\ud83c\udfd4", "\ud83d\uddfb", "\ud83c\udf0b", "\ud83c\udfdc", "\ud83c\udfd5",
            "\u26fa", "\ud83c\udfe0", "\ud83c\udfe1", "\ud83c\udfd8", "\ud83c\udfe2", "\ud83c\udfec",
            "\ud83c\udfe3", "\ud83c\udfe5", "\ud83c\udfe6", "\ud83c\udfe8", "\ud83c\udfea",
            "\ud83c\udfeb", "\ud83c\udfe9", "\ud83d\udc92", "\u26ea", "\ud83d\udd4c", "\ud83d\udd4d",
            "\ud83c\udf05", "\ud83c\udf04", "\ud83c\udf20", "\ud83c\udf87", "\ud83c\udf86",
            "\ud83c\udf07", "\ud83c\udf06", "\ud83c\udf03", "\ud83c\udf0c", "\ud83c\udf09",
            "\ud83c\udf01"
    });

    public static final RecentList groupG = new RecentList(7, R.string.pluspanel_emoji_group_objects, new String[] {
            "\u231a", "\ud83d\udcf1", "\ud83d\udcbb", "\u2328", "\ud83d\udda5", "\ud83d\udda8",
            "\ud83d\uddb1", "\ud83d\udcbe", "\ud83d\udcbf", "\ud83d\udcfc", "\ud83d\udcf7",
            "\ud83d\udcf9", "\ud83c\udfa5", "\ud83d\udcfd", "\ud83c\udf9e", "\ud83d\udcde", "\u260e",
            "\ud83d\udcdf", "\ud83d\udce0", "\ud83d\udcfa", "\ud83d\udcfb", "\ud83c\udf99", "\u23f0",
            "\u231b", "\u23f3", "\ud83d\udce1", "\ud83d\udd0b", "\ud83d\udd0c", "\ud83d\udca1",
            "\ud83d\udd26", "\ud83d\udd6f", "\ud83d\udcb8", "\ud83d\udcb5", "\ud83d\udcb4",
            "\ud83d\udcb6", "\ud83d\udcb7", "\ud83d\udcb0", "\ud83d\udcb3", "\ud83d\udc8e", "\u2696",
            "\ud83d\udd27", "\ud83d\udd28", "\ud83d\udd29", "\u2699", "\ud83d\udd2b", "\ud83d\udca3",
            "\ud83d\udd2a", "\ud83d\udde1", "\u2694", "\ud83d\udee1", "\ud83d\udd2e", "\ud83d\udcff",
            "\ud83d\udc88", "\u2697", "\ud83d\udd2d", "\ud83d\udd2c", "\ud83d\udc8a", "\ud83d\udc89",
            "\ud83c\udf21", "\ud83d\udebd", "\ud83d\udebf", "\ud83d\udec1", "\ud83d\udd11",
            "\ud83d\udddd", "\ud83d\udeaa", "\ud83d\udecb", "\ud83d\udecf", "\ud83c\udf81",
            "\ud83c\udf88", "\ud83c\udf8f", "\ud83c\udf80", "\ud83c\udf8a", "\ud83c\udf89", "\u2709",
            "\ud83d\udce9", "\ud83d\udce8", "\ud83d\udce7", "\ud83d\udc8c", "\ud83d\udce5",
            "\ud83d\udce4", "\ud83d\udce6", "\ud83d\udceb", "\ud83d\udcea", "\ud83d\udcec",
            "\ud83d\udced", "\ud83d\udcee", "\ud83d\udcdc", "\ud83d\udcc3", "\ud83d\udcc4",
            "\ud83d\udcd1", "\ud83d\udcca", "\ud83d\udcc8", "\ud83d\udcc9", "\ud83d\uddd2",
            "\ud83d\uddd3", "\ud83d\udcc6", "\ud83d\udcc5", "\ud83d\udcc7", "\ud83d\udccb",
            "\ud83d\udcc1", "\ud83d\udcc2", "\ud83d\udcf0", "\ud83d\udcd3", "\ud83d\udcd4",
            "\ud83d\udcd2", "\ud83d\udcd5", "\ud83d\udcd7", "\ud83d\udcd8", "\ud83d\udcd9",
            "\ud83d\udcda", "\ud83d\udcd6", "\ud83d\udd16", "\ud83d\udd17", "\ud83d\udcce",
            "\ud83d\udcd0", "\ud83d\udccf", "\ud83d\udccc", "\ud83d\udccd", "\u2702", "\ud83d\udd8a",
            "\ud83d\udd8b", "\u2712", "\ud83d\udd8c", "\ud83d\udd8d", "\ud83d\udcdd", "\u270f",
            "\ud83d\udd0d", "\ud83d\udd0e", "\ud83d\udd12", "\ud83d\udd13"
    });

    public static final RecentList groupH = new RecentList(8, R.string.pluspanel_emoji_group_symbols, new String[] {
            "\u2764", "\ud83d\udc9b", "\ud83d\udc9a", "\ud83d\udc99", "\ud83d\udc9c", "\ud83d\udda4",
            "\ud83d\udc94", "\u2763", "\ud83d\udc95", "\ud83d\udc9e", "\ud83d\udc93", "\ud83d\udc97",
            "\ud83d\udc96", "\ud83d\udc98", "\ud83d\udc9d", "\ud83d\udc9f", "\u262e", "\u271d",
            "\u262a", "\ud83d\udd49", "\u2638", "\u2721", "\ud83d\udd2f", "\ud83d\udd4e", "\u262f",
            "\u2626", "\ud83d\uded0", "\u26ce", "\u2648", "\u2649", "\u264a", "\u264b", "\u264c",
            "\u264d", "\u264e", "\u264f", "\u2650", "\u2651", "\u2652", "\u2653", "\ud83c\udd94",
            "\u269b", "\u2622", "\u2623", "\ud83d\udcf4", "\ud83d\udcf3", "\ud83c\ude36",
            "\ud83c\ude1a", "\ud83c\ude38", "\ud83c\ude3a", "\ud83c\ude37", "\u2734", "\ud83c\udd9a",
            "\ud83d\udcae", "\ud83c\ude50", "\u3299", "\u3297", "\ud83c\ude34", "\ud83c\ude35",
            "\ud83c\ude39", "\ud83c\ude32", "\ud83c\udd70", "\ud83c\udd71", "\ud83c\udd8e",
            "\ud83c\udd91", "\ud83c\udd7e", "\ud83c\udd98", "\u274c", "\u2b55", "\ud83d\uded1",
            "\u26d4", "\ud83d\udcdb", "\ud83d\udeab", "\ud83d\udcaf", "\ud83d\udca2", "\u2668",
            "\ud83d\udeb7", "\ud83d\udeaf", "\ud83d\udeb3", "\ud83d\udeb1", "\ud83d\udd1e",
            "\ud83d\udcf5", "\ud83d\udead", "\u2757", "\u2755", "\u2753", "\u2754", "\u203c", "\u2049",
            "\ud83d\udd05", "\ud83d\udd06", "\u303d", "\u26a0", "\ud83d\udeb8", "\ud83d\udd31",
            "\u269c", "\ud83d\udd30", "\u267b", "\u2705", "\ud83c\ude2f", "\ud83d\udcb9", "\u2747",
            "\u2733", "\u274e", "\ud83c\udf10", "\ud83d\udca0", "\u24c2", "\ud83c\udf00",
            "\ud83d\udca4", "\ud83c\udfe7", "\ud83d\udebe", "\u267f", "\ud83c\udd7f", "\ud83c\ude33",
            "\ud83c\ude02", "\ud83d\udec2", "\ud83d\udec3", "\ud83d\udec4", "\ud83d\udec5",
            "\ud83d\udeb9", "\ud83d\udeba", "\ud83d\udebc", "\ud83d\udebb", "\ud83d\udeae",
            "\ud83c\udfa6", "\ud83d\udcf6", "\ud83c\ude01", "\ud83d\udd23", "\u2139", "\ud83d\udd24",
            "\ud83d\udd21", "\ud83d\udd20", "\ud83c\udd96", "\ud83c\udd97", "\ud83c\udd99",
            "\ud83c\udd92", "\ud83c\udd95", "\ud83c\udd93", "\ud83d\udd1f", "\ud83d\udd22", "\u2716",
            "\u2795", "\u2796", "\u2797", "\u2714", "\u2611", "\ud83d\udd18", "\ud83d\udd17",
            "\ud83c\udfc1", "\ud83d\udea9", "\ud83c\udf8c", "\ud83c\udff4", "\ud83c\udff3"
    });
}

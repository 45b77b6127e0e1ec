/*
 * Keeps constant tables of integer attribute ids, one int[] per group, together with int constants
 * that give the index of a chosen attribute inside its group's array, so other code can read one
 * slot by index instead of searching the array. Nothing here runs: every member is a public static
 * final field, fixed at class initialisation and shared by every reader. One id can sit in many
 * arrays, at a different index in each, so a position constant is meaningful only with the array
 * its name refers to. Many arrays have no position constants, and several named sets skip some
 * indexes.
 */
package app.res;

/**
 * Arrays of attribute resource ids and the positions of single attributes within them.
 * A field named styleableN_i holds position i of an attribute in the array styleableN.
 */
public final class ResourceIds
{
    /**
     * The 29 ids here have no position constants, so reading one slot needs a literal index. Five
     * of styleable5's six ids also sit here, at other indexes: 2130968644 at 0, 2130968651 at 1,
     * 2130969063 at 13, 2130969542 at 26 and 2130969681 at 28. Inserting or removing an id shifts
     * every later index by one, so any count made against this layout goes stale after an edit.
     */
    public static final int[] styleable1 = new int[]{2130968644, 2130968651, 2130968652, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866,
            2130968867, 2130968905, 2130968925, 2130968926, 2130968957, 2130969063, 2130969070, 2130969076,
            2130969077, 2130969081, 2130969100, 2130969121, 2130969248, 2130969353, 2130969402, 2130969410,
            2130969411, 2130969538, 2130969542, 2130969668, 2130969681};

    /**
     * With one id, the only valid index is 0. The same id 16842931 is also the first entry of
     * styleable40, styleable65 and styleable96, so styleable96_0 reads it there.
     */
    public static final int[] styleable2 = new int[]{16842931};

    /**
     * Its single id 16843071 appears elsewhere at other indexes: 0 in styleable25, 3 in
     * styleable125 (styleable125_3) and 4 in styleable128. An index taken from one array therefore
     * cannot be reused with another.
     */
    public static final int[] styleable3 = new int[]{16843071};

    /**
     * A zero-length array: no index is valid, reading element 0 throws
     * ArrayIndexOutOfBoundsException, and a loop over it runs zero times.
     */
    public static final int[] styleable4 = new int[0];

    /**
     * Shared ids keep their own index in each array: 2130969542 is index 4 here but index 26 in
     * styleable1, and applying 4 to styleable1 would read 2130968863 instead. 2130968799 at index
     * 2 does not occur in styleable1.
     */
    public static final int[] styleable5 = new int[]{2130968644, 2130968651, 2130968799, 2130969063, 2130969542, 2130969681};

    /**
     * Two ids and no position constants, so readers use the literal index 0 or 1.
     */
    public static final int[] styleable6 = new int[]{2130968979, 2130969106};

    /**
     * 16842994 opens this array at index 0 but is index 1 in both styleable121 and styleable135;
     * the other seven ids follow in ascending order.
     */
    public static final int[] styleable7 = new int[]{16842994, 2130968705, 2130968706, 2130969236, 2130969237, 2130969349, 2130969487, 2130969491};

    /**
     * Holds the same six ids in the same order as styleable116, yet each field is its own array
     * object, so the two are not == and a write to an element of one leaves the other unchanged.
     */
    public static final int[] styleable8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    /**
     * 16843161 is index 1 here and index 0 in styleable10 and styleable117; 16842960 at index 0
     * also opens styleable115, styleable130 and styleable135.
     */
    public static final int[] styleable9 = new int[]{16842960, 16843161};

    /**
     * After 16843161 at index 0 come the consecutive values 16843849 to 16843851 at indexes 1 to
     * 3, none of them named.
     */
    public static final int[] styleable10 = new int[]{16843161, 16843849, 16843850, 16843851};

    /**
     * Eight ids, and styleable11_0 through styleable11_7 name every slot, so the highest constant,
     * 7, is the length minus one; a ninth id would be reachable by name only with a new
     * styleable11_8.
     */
    public static final int[] styleable11 = new int[]{16842964, 16843919, 16844096, 2130968957, 2130968980, 2130969226, 2130969227, 2130969528};
    /**
     * Each position constant is a compile-time constant, so Java copies its value into every class
     * that reads it when that class is compiled; a renumbering here reaches other classes only
     * after they are recompiled.
     */
    public static final int styleable11_0 = 0;
    public static final int styleable11_1 = 1;
    public static final int styleable11_2 = 2;
    /**
     * Index 3 holds 2130968957, an id found at other indexes elsewhere: styleable94_1,
     * styleable46_4, styleable113_6, styleable96_8 and styleable71_9 all point at the same id
     * inside their own arrays.
     */
    public static final int styleable11_3 = 3;
    public static final int styleable11_4 = 4;
    public static final int styleable11_5 = 5;
    public static final int styleable11_6 = 6;
    public static final int styleable11_7 = 7;

    /**
     * Four ids, none named by a position constant.
     */
    public static final int[] styleable12 = new int[]{2130969522, 2130969523, 2130969525, 2130969526};

    /**
     * Three ids, named below by styleable13_0 to styleable13_2 in array order.
     */
    public static final int[] styleable13 = new int[]{2130969222, 2130969223, 2130969224};
    public static final int styleable13_0 = 0;
    public static final int styleable13_1 = 1;
    public static final int styleable13_2 = 2;

    /**
     * Four ids with no position constants; 2130969666 and 2130969667 sit next to each other at
     * indexes 2 and 3.
     */
    public static final int[] styleable14 = new int[]{16843033, 2130969513, 2130969666, 2130969667};

    /**
     * 16843074 at index 0 is index 2 in styleable119; the three ids after it are the consecutive
     * values 2130969662 to 2130969664.
     */
    public static final int[] styleable15 = new int[]{16843074, 2130969662, 2130969663, 2130969664};

    /**
     * 16842804 at index 0 also opens styleable17, styleable26, styleable81, styleable126 and
     * styleable128, so each of those reads it at index 0, as styleable26_0, styleable81_0 and
     * styleable126_0 record.
     */
    public static final int[] styleable16 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

    /**
     * 22 ids, none named. Indexes 16, 17, 20 and 21 hold the same ids as styleable123's indexes 12
     * to 15; for example 2130969583 is styleable123_14 but index 20 here, so styleable123's
     * constants do not fit this array.
     */
    public static final int[] styleable17 = new int[]{16842804, 2130968638, 2130968639, 2130968640, 2130968641, 2130968642, 2130968938, 2130968939,
            2130968940, 2130968941, 2130968943, 2130968944, 2130968945, 2130968946, 2130968961, 2130969011,
            2130969042, 2130969051, 2130969147, 2130969229, 2130969583, 2130969638};

    /**
     * 127 ids with no position constants; a single slot must be reached by a literal index counted
     * across the rows, which hold eight ids each except the last, which holds seven.
     */
    public static final int[] styleable18 = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
            2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
            2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
            2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
            2130968609, 2130968610, 2130968615, 2130968617, 2130968618, 2130968619, 2130968620, 2130968637,
            2130968680, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968708, 2130968709,
            2130968742, 2130968752, 2130968812, 2130968813, 2130968814, 2130968816, 2130968817, 2130968818,
            2130968819, 2130968836, 2130968838, 2130968849, 2130968877, 2130968921, 2130968922, 2130968923,
            2130968928, 2130968933, 2130968950, 2130968951, 2130968954, 2130968955, 2130968956, 2130969076,
            2130969094, 2130969232, 2130969233, 2130969234, 2130969235, 2130969238, 2130969239, 2130969240,
            2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969378, 2130969379,
            2130969380, 2130969401, 2130969403, 2130969418, 2130969420, 2130969421, 2130969422, 2130969445,
            2130969448, 2130969449, 2130969450, 2130969501, 2130969502, 2130969549, 2130969606, 2130969608,
            2130969609, 2130969610, 2130969612, 2130969613, 2130969614, 2130969615, 2130969626, 2130969627,
            2130969683, 2130969684, 2130969686, 2130969687, 2130969744, 2130969758, 2130969759, 2130969760,
            2130969761, 2130969762, 2130969763, 2130969764, 2130969765, 2130969766, 2130969767};

    /**
     * Twelve ids, all named: styleable19_0 to styleable19_11 run from the first slot to the last
     * without gaps, so the highest constant is the length 12 minus one.
     */
    public static final int[] styleable19 = new int[]{2130968645, 2130968655, 2130968656, 2130968658, 2130968659, 2130968660, 2130969078, 2130969079,
            2130969298, 2130969359, 2130969742, 2130969743};
    public static final int styleable19_0 = 0;
    public static final int styleable19_1 = 1;
    public static final int styleable19_2 = 2;
    public static final int styleable19_3 = 3;
    public static final int styleable19_4 = 4;
    public static final int styleable19_5 = 5;
    public static final int styleable19_6 = 6;
    public static final int styleable19_7 = 7;
    public static final int styleable19_8 = 8;
    public static final int styleable19_9 = 9;
    public static final int styleable19_10 = 10;
    public static final int styleable19_11 = 11;

    /**
     * Nine ids, none named; 16843065 at index 0 is the only smaller-valued one.
     */
    public static final int[] styleable20 = new int[]{16843065, 2130969068, 2130969101, 2130969309, 2130969480, 2130969482, 2130969695, 2130969698,
            2130969700};

    /**
     * Its first two ids, 2130968653 and 2130968957, are also the first two of styleable94, where
     * styleable94_0 and styleable94_1 name them. Indexes 9 to 11 hold 2130969371, 2130969373 and
     * 2130969374, which styleable23 keeps at 16 to 18.
     */
    public static final int[] styleable21 = new int[]{2130968653, 2130968957, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969071,
            2130969352, 2130969371, 2130969373, 2130969374};

    /**
     * Two ids named styleable22_0 and styleable22_1; 16843072 at index 0 is index 1 in both
     * styleable25 and styleable127.
     */
    public static final int[] styleable22 = new int[]{16843072, 2130969115};
    public static final int styleable22_0 = 0;
    public static final int styleable22_1 = 1;

    /**
     * 22 ids, but the constants below stop at styleable23_20, leaving index 21 (2130969457)
     * without a name. Indexes 13 to 19 hold the seven ids that styleable57 holds at 0 to 6, so
     * 2130969371 is styleable23_16 here but index 3 in styleable57.
     */
    public static final int[] styleable23 = new int[]{16843039, 16843040, 16843840, 2130968653, 2130968667, 2130968668, 2130968669, 2130968670,
            2130968671, 2130968673, 2130968674, 2130968675, 2130969057, 2130969255, 2130969256, 2130969257,
            2130969371, 2130969373, 2130969374, 2130969377, 2130969454, 2130969457};
    /**
     * Indexes 0 to 2 are the three smaller-valued ids; the larger ids start at styleable23_3.
     */
    public static final int styleable23_0 = 0;
    public static final int styleable23_1 = 1;
    public static final int styleable23_2 = 2;
    public static final int styleable23_3 = 3;
    public static final int styleable23_4 = 4;
    public static final int styleable23_5 = 5;
    public static final int styleable23_6 = 6;
    public static final int styleable23_7 = 7;
    public static final int styleable23_8 = 8;
    public static final int styleable23_9 = 9;
    public static final int styleable23_10 = 10;
    public static final int styleable23_11 = 11;
    public static final int styleable23_12 = 12;
    public static final int styleable23_13 = 13;
    public static final int styleable23_14 = 14;
    public static final int styleable23_15 = 15;
    public static final int styleable23_16 = 16;
    public static final int styleable23_17 = 17;
    public static final int styleable23_18 = 18;
    public static final int styleable23_19 = 19;
    /**
     * Last named index; the final slot, 21, can only be read by the literal 21 or by the array
     * length minus one.
     */
    public static final int styleable23_20 = 20;

    public static final int[] styleable24 = new int[]{2130968621};

    /**
     * 13 ids. Its last five, 2130968868, 2130968869, 2130968871, 2130968872 and 2130968874, are
     * indexes 0, 1, 3, 4 and 6 of styleable110, which keeps 2130968870 and 2130968873 between
     * them, so styleable110's constants do not line up with this array.
     */
    public static final int[] styleable25 = new int[]{16843071, 16843072, 2130968719, 2130968720, 2130968721, 2130968723, 2130968724, 2130968725,
            2130968868, 2130968869, 2130968871, 2130968872, 2130968874};

    /**
     * 42 ids. The constants below name indexes 0 to 41 except 2 and 38, which hold 16842904 and
     * 2130969457; those unnamed slots still count in the numbering, so every later constant keeps
     * its true index.
     */
    public static final int[] styleable26 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968745, 2130968746,
            2130968750, 2130968751, 2130968753, 2130968754, 2130968755, 2130968757, 2130968758, 2130968759,
            2130968760, 2130968761, 2130968762, 2130968763, 2130968768, 2130968769, 2130968770, 2130968772,
            2130968792, 2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968798, 2130968971,
            2130969069, 2130969082, 2130969086, 2130969433, 2130969454, 2130969457, 2130969484, 2130969628,
            2130969643};
    public static final int styleable26_0 = 0;
    public static final int styleable26_1 = 1;
    /**
     * Jumps from 1 to 3; index 2 has no constant, yet 3 is still the fourth slot, 16842923.
     */
    public static final int styleable26_3 = 3;
    public static final int styleable26_4 = 4;
    public static final int styleable26_5 = 5;
    public static final int styleable26_6 = 6;
    public static final int styleable26_7 = 7;
    public static final int styleable26_8 = 8;
    public static final int styleable26_9 = 9;
    public static final int styleable26_10 = 10;
    public static final int styleable26_11 = 11;
    public static final int styleable26_12 = 12;
    public static final int styleable26_13 = 13;
    public static final int styleable26_14 = 14;
    public static final int styleable26_15 = 15;
    public static final int styleable26_16 = 16;
    public static final int styleable26_17 = 17;
    public static final int styleable26_18 = 18;
    public static final int styleable26_19 = 19;
    public static final int styleable26_20 = 20;
    public static final int styleable26_21 = 21;
    public static final int styleable26_22 = 22;
    public static final int styleable26_23 = 23;
    public static final int styleable26_24 = 24;
    public static final int styleable26_25 = 25;
    public static final int styleable26_26 = 26;
    public static final int styleable26_27 = 27;
    public static final int styleable26_28 = 28;
    public static final int styleable26_29 = 29;
    public static final int styleable26_30 = 30;
    public static final int styleable26_31 = 31;
    public static final int styleable26_32 = 32;
    public static final int styleable26_33 = 33;
    public static final int styleable26_34 = 34;
    public static final int styleable26_35 = 35;
    public static final int styleable26_36 = 36;
    public static final int styleable26_37 = 37;
    /**
     * After 37 comes 39: index 38 is unnamed, and index 39 holds 2130969484.
     */
    public static final int styleable26_39 = 39;
    public static final int styleable26_40 = 40;
    /**
     * The highest constant, 41, equals the array length 42 minus one.
     */
    public static final int styleable26_41 = 41;

    /**
     * Seven ids named styleable27_0 to styleable27_6. Indexes 4 and 6 hold 2130969451 and
     * 2130969493, which styleable72 keeps at indexes 1 and 2 as styleable72_1 and styleable72_2.
     */
    public static final int[] styleable27 = new int[]{2130968744, 2130968764, 2130968765, 2130968766, 2130969451, 2130969492, 2130969493};
    public static final int styleable27_0 = 0;
    public static final int styleable27_1 = 1;
    public static final int styleable27_2 = 2;
    public static final int styleable27_3 = 3;
    public static final int styleable27_4 = 4;
    public static final int styleable27_5 = 5;
    public static final int styleable27_6 = 6;

    /**
     * Three ids with no constants; the last two, 2130969104 and 2130969105, are consecutive
     * values.
     */
    public static final int[] styleable28 = new int[]{2130969102, 2130969104, 2130969105};

    /**
     * Two ids, named styleable29_0 and styleable29_1.
     */
    public static final int[] styleable29 = new int[]{2130968788, 2130968791};
    public static final int styleable29_0 = 0;
    public static final int styleable29_1 = 1;

    /**
     * 2130969286 at index 1 (styleable30_1) is the sole id of styleable102, where styleable102_0
     * names it at index 0.
     */
    public static final int[] styleable30 = new int[]{2130968789, 2130969286, 2130969452};
    public static final int styleable30_0 = 0;
    public static final int styleable30_1 = 1;
    public static final int styleable30_2 = 2;

    /**
     * 23 ids with no position constants; indexes 4 to 11 hold the eight consecutive values
     * 2130968982 to 2130968989.
     */
    public static final int[] styleable31 = new int[]{2130968803, 2130968804, 2130968805, 2130968875, 2130968982, 2130968983, 2130968984, 2130968985,
            2130968986, 2130968987, 2130968988, 2130968989, 2130968996, 2130969053, 2130969301, 2130969440,
            2130969442, 2130969529, 2130969668, 2130969670, 2130969671, 2130969678, 2130969682};

    /**
     * Two consecutive ids, 2130969160 and 2130969161, with no names.
     */
    public static final int[] styleable32 = new int[]{2130969160, 2130969161};

    /**
     * 16843173 at index 0 also leads styleable55 and is index 2 of styleable93, named
     * styleable93_2 there.
     */
    public static final int[] styleable33 = new int[]{16843173, 16843551, 16844359, 2130968622, 2130969143};

    /**
     * Four ids, none named; 2130968710 at index 2 is index 0 of both styleable76 and styleable78.
     */
    public static final int[] styleable34 = new int[]{16843015, 2130968703, 2130968710, 2130968711};

    /**
     * A long array with no position constants. Its first 13 ids match styleable38's first 13
     * exactly, but styleable38 then inserts 16843189 and 16843190, so from index 13 on the shared
     * ids sit two places later there: 16843551 is index 13 here and 15 in styleable38.
     */
    public static final int[] styleable35 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968627, 2130968628,
            2130968662, 2130968663, 2130968664, 2130968738, 2130968857, 2130968858, 2130968937, 2130969022,
            2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030,
            2130969031, 2130969032, 2130969033, 2130969034, 2130969036, 2130969037, 2130969038, 2130969039,
            2130969040, 2130969059, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167,
            2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175,
            2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183,
            2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191,
            2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199,
            2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207,
            2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216,
            2130969217, 2130969220, 2130969225, 2130969343, 2130969344, 2130969386, 2130969393, 2130969399,
            2130969412, 2130969413, 2130969414, 2130969703, 2130969705, 2130969707, 2130969749};

    /**
     * Starts with 16842948 like styleable35, styleable38 and styleable63, but then holds 16842965
     * to 16842969, so its later indexes differ from theirs; no position constants are given.
     */
    public static final int[] styleable36 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968662, 2130968663, 2130968664,
            2130968738, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968854, 2130968857,
            2130968858, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028,
            2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969036, 2130969037,
            2130969038, 2130969039, 2130969040, 2130969059, 2130969154, 2130969162, 2130969163, 2130969164,
            2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172,
            2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180,
            2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188,
            2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196,
            2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204,
            2130969205, 2130969206, 2130969207, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213,
            2130969214, 2130969215, 2130969216, 2130969217, 2130969220, 2130969221, 2130969225};

    /**
     * Two ids, both unnamed.
     */
    public static final int[] styleable37 = new int[]{2130968860, 2130969398};

    /**
     * Same opening 13 ids as styleable35, then 16843189 and 16843190 at indexes 13 and 14, which
     * push every later shared id two slots further along.
     */
    public static final int[] styleable38 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968627, 2130968628, 2130968662, 2130968663, 2130968664, 2130968738, 2130968853, 2130968857,
            2130968858, 2130968920, 2130968937, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026,
            2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034,
            2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969059, 2130969162, 2130969163,
            2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171,
            2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179,
            2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188,
            2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196,
            2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969204, 2130969205,
            2130969206, 2130969207, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214,
            2130969215, 2130969216, 2130969217, 2130969220, 2130969225, 2130969343, 2130969344, 2130969386,
            2130969393, 2130969399, 2130969414, 2130969705, 2130969707};

    public static final int[] styleable39 = new int[]{2130969142, 2130969527};

    /**
     * 16842931 at index 0, as in styleable2; the six larger ids follow without names.
     */
    public static final int[] styleable40 = new int[]{16842931, 2130969157, 2130969158, 2130969159, 2130969208, 2130969218, 2130969219};

    /**
     * Eleven ids with no constants; indexes 1 to 6 hold the consecutive values 2130968899 to
     * 2130968904.
     */
    public static final int[] styleable41 = new int[]{2130968635, 2130968899, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968906,
            2130968907, 2130968908, 2130969307};

    public static final int[] styleable42 = new int[]{2130968633, 2130968634, 2130968661, 2130968811, 2130968942, 2130969056, 2130969500, 2130969650};

    /**
     * Holds only 2130968957 at index 0, the id that other arrays keep at indexes 1, 3, 4, 6, 8 and
     * 9 (styleable94_1, styleable11_3, styleable46_4, styleable113_6, styleable96_8,
     * styleable71_9).
     */
    public static final int[] styleable43 = new int[]{2130968957};

    /**
     * 2130968957 is index 1 here; 2130969069 and 2130969484 at indexes 3 and 4 also sit in
     * styleable26 at 33 and 39.
     */
    public static final int[] styleable44 = new int[]{2130968802, 2130968957, 2130968990, 2130969069, 2130969484, 2130969488};

    /**
     * Two ids named styleable45_0 and styleable45_1; styleable47 holds only the first, so
     * styleable45_0 and styleable47_0 both equal 0 and name the same id in different arrays.
     */
    public static final int[] styleable45 = new int[]{2130968665, 2130968666};
    public static final int styleable45_0 = 0;
    public static final int styleable45_1 = 1;

    /**
     * 17 ids. The constants below name every index except 13 and 14, which hold 2130969454 and
     * 2130969457; styleable79 keeps that same pair at its indexes 0 and 1.
     */
    public static final int[] styleable46 = new int[]{16842766, 2130968653, 2130968654, 2130968679, 2130968957, 2130968971, 2130969002, 2130969003,
            2130969069, 2130969080, 2130969300, 2130969408, 2130969433, 2130969454, 2130969457, 2130969484,
            2130969738};
    public static final int styleable46_0 = 0;
    public static final int styleable46_1 = 1;
    public static final int styleable46_2 = 2;
    public static final int styleable46_3 = 3;
    public static final int styleable46_4 = 4;
    public static final int styleable46_5 = 5;
    public static final int styleable46_6 = 6;
    public static final int styleable46_7 = 7;
    public static final int styleable46_8 = 8;
    public static final int styleable46_9 = 9;
    public static final int styleable46_10 = 10;
    public static final int styleable46_11 = 11;
    public static final int styleable46_12 = 12;
    /**
     * Jumps from 12 to 15; the unnamed indexes 13 and 14 still occupy slots, so 15 is the
     * sixteenth slot, 2130969484.
     */
    public static final int styleable46_15 = 15;
    public static final int styleable46_16 = 16;

    public static final int[] styleable47 = new int[]{2130968665};
    public static final int styleable47_0 = 0;

    /**
     * Two ids, named styleable48_0 and styleable48_1.
     */
    public static final int[] styleable48 = new int[]{2130969132, 2130969230};
    public static final int styleable48_0 = 0;
    public static final int styleable48_1 = 1;

    /**
     * The seven ids are the consecutive values 2130969043 to 2130969049, so index i holds
     * 2130969043 + i; index 6, for example, holds 2130969049. That sum no longer works once a
     * non-consecutive id is inserted.
     */
    public static final int[] styleable49 = new int[]{2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049};

    /**
     * Ten ids: five smaller ones at indexes 0 to 4, then 2130969041, 2130969050, 2130969051,
     * 2130969052 and 2130969728; no position constants.
     */
    public static final int[] styleable50 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969041, 2130969050, 2130969051, 2130969052,
            2130969728};

    /**
     * Three ids, none named; 16843017 and 16843264 precede the single larger id 2130969054.
     */
    public static final int[] styleable51 = new int[]{16843017, 16843264, 2130969054};

    /**
     * 16842961 is index 2 here but index 1 in styleable53, which lacks 16842960; an index counted
     * for one of these two arrays does not carry over to the other.
     */
    public static final int[] styleable52 = new int[]{16842755, 16842960, 16842961};

    public static final int[] styleable53 = new int[]{16842755, 16842961};

    /**
     * Twelve smaller-valued ids and no larger ones, none named; indexes 2 to 5 are the consecutive
     * values 16843169 to 16843172, and 8 to 11 are 16844048 to 16844051.
     */
    public static final int[] styleable54 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};

    /**
     * Two ids: 16843173, which also opens styleable33, and 16844052.
     */
    public static final int[] styleable55 = new int[]{16843173, 16844052};

    /**
     * 14 ids with no constants; indexes 5 to 8 hold the consecutive values 2130969095 to
     * 2130969098.
     */
    public static final int[] styleable56 = new int[]{2130968624, 2130968676, 2130968697, 2130968876, 2130968896, 2130969095, 2130969096, 2130969097,
            2130969098, 2130969369, 2130969435, 2130969436, 2130969437, 2130969751};

    /**
     * These seven ids equal indexes 13 to 19 of styleable23 in the same order, shifted down by 13:
     * 2130969374 is index 5 here and styleable23_18 there.
     */
    public static final int[] styleable57 = new int[]{2130969255, 2130969256, 2130969257, 2130969371, 2130969373, 2130969374, 2130969377};

    /**
     * 19 ids, none named: indexes 0 to 9 are the consecutive values 16843551 to 16843560, followed
     * by 16843770, 16843840 and seven larger ids.
     */
    public static final int[] styleable58 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968898, 2130969055, 2130969343, 2130969345, 2130969703, 2130969705,
            2130969707};

    /**
     * Shares its first 16 ids with styleable61, then differs: its tail is 2130969753 to 2130969757
     * while styleable61's is 2130969752 to 2130969756, so 2130969753 is index 16 here and 17
     * there.
     */
    public static final int[] styleable59 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968898, 2130969055, 2130969343, 2130969345, 2130969705, 2130969707, 2130969753,
            2130969754, 2130969755, 2130969756, 2130969757};

    /**
     * Twelve ids, none named; indexes 6 to 9 hold the consecutive values 2130969388 to 2130969391.
     */
    public static final int[] styleable60 = new int[]{2130968898, 2130968937, 2130969055, 2130969140, 2130969345, 2130969386, 2130969388, 2130969389,
            2130969390, 2130969391, 2130969494, 2130969705};

    /**
     * Identical to styleable59 through index 15; then 2130969752 at index 16 moves 2130969753 to
     * 2130969756 one slot later, and 2130969757 is absent.
     */
    public static final int[] styleable61 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968898, 2130969055, 2130969343, 2130969345, 2130969705, 2130969707, 2130969752,
            2130969753, 2130969754, 2130969755, 2130969756};

    /**
     * 13 ids with no constants; 2130969345 to 2130969347, 2130969709 to 2130969711 and 2130969746
     * to 2130969748 form three runs of consecutive values.
     */
    public static final int[] styleable62 = new int[]{2130969055, 2130969345, 2130969346, 2130969347, 2130969361, 2130969363, 2130969364, 2130969709,
            2130969710, 2130969711, 2130969746, 2130969747, 2130969748};

    /**
     * 16842996 is index 1 here but index 3 in styleable35, which keeps 16842960 and 16842972 in
     * between; no constants name any slot.
     */
    public static final int[] styleable63 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968662, 2130968663, 2130968664, 2130968738, 2130968857, 2130968858, 2130969059, 2130969162,
            2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170,
            2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178,
            2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186,
            2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194,
            2130969195, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203,
            2130969204, 2130969205, 2130969206, 2130969207, 2130969209, 2130969210, 2130969211, 2130969212,
            2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969220, 2130969225, 2130969299,
            2130969303, 2130969308, 2130969312};

    /**
     * 16842948 is index 1 here, after 16842927, whereas styleable35, styleable36, styleable38,
     * styleable63, styleable105 and styleable134 hold it at index 0.
     */
    public static final int[] styleable64 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968926, 2130968931, 2130969304, 2130969483};

    /**
     * Four ids, none named; 16842931 at index 0 matches styleable2.
     */
    public static final int[] styleable65 = new int[]{16842931, 16842996, 16842997, 16843137};

    public static final int[] styleable66 = new int[]{2130969099, 2130969103};

    /**
     * Two consecutive ids, 16843436 and 16843437.
     */
    public static final int[] styleable67 = new int[]{16843436, 16843437};

    /**
     * Four consecutive ids, 2130968646 to 2130968649, so index i holds 2130968646 + i.
     */
    public static final int[] styleable68 = new int[]{2130968646, 2130968647, 2130968648, 2130968649};

    /**
     * Six consecutive ids, 2130969258 to 2130969263, with no position constants.
     */
    public static final int[] styleable69 = new int[]{2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263};

    /**
     * Three ids named styleable70_0 to styleable70_2; 16843296 at index 0 is also index 2 of
     * styleable108.
     */
    public static final int[] styleable70 = new int[]{16843296, 2130969489, 2130969490};
    public static final int styleable70_0 = 0;
    public static final int styleable70_1 = 1;
    public static final int styleable70_2 = 2;

    /**
     * 21 ids. Constants name indexes 0 to 16, 19 and 20; indexes 17 and 18 hold 2130969454 and
     * 2130969457 and have no names. Indexes 1 to 4 hold 16843191 to 16843194, which styleable74
     * keeps at 0 to 3.
     */
    public static final int[] styleable71 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968653, 2130968654, 2130968884,
            2130968957, 2130969081, 2130969083, 2130969084, 2130969085, 2130969087, 2130969088, 2130969433,
            2130969454, 2130969457, 2130969530, 2130969531};
    public static final int styleable71_0 = 0;
    public static final int styleable71_1 = 1;
    public static final int styleable71_2 = 2;
    public static final int styleable71_3 = 3;
    public static final int styleable71_4 = 4;
    public static final int styleable71_5 = 5;
    public static final int styleable71_6 = 6;
    public static final int styleable71_7 = 7;
    public static final int styleable71_8 = 8;
    public static final int styleable71_9 = 9;
    public static final int styleable71_10 = 10;
    public static final int styleable71_11 = 11;
    public static final int styleable71_12 = 12;
    public static final int styleable71_13 = 13;
    public static final int styleable71_14 = 14;
    public static final int styleable71_15 = 15;
    public static final int styleable71_16 = 16;
    /**
     * Jumps from 16 to 19 past the two unnamed slots; index 19 holds 2130969530.
     */
    public static final int styleable71_19 = 19;
    public static final int styleable71_20 = 20;

    /**
     * Three ids, all named; the second and third are also styleable27_4 and styleable27_6.
     */
    public static final int[] styleable72 = new int[]{2130968743, 2130969451, 2130969493};
    public static final int styleable72_0 = 0;
    public static final int styleable72_1 = 1;
    public static final int styleable72_2 = 2;

    /**
     * Ten ids. Its constants start at 1 and skip 5, so index 0 (16843277) and index 5 (2130969358)
     * are unnamed; indexes 7 to 9 hold the consecutive values 2130969768 to 2130969770.
     */
    public static final int[] styleable73 = new int[]{16843277, 2130968910, 2130968911, 2130968912, 2130968914, 2130969358, 2130969419, 2130969768,
            2130969769, 2130969770};
    /**
     * The first named index is 1, the slot right after the unnamed 16843277.
     */
    public static final int styleable73_1 = 1;
    public static final int styleable73_2 = 2;
    public static final int styleable73_3 = 3;
    public static final int styleable73_4 = 4;
    /**
     * Follows styleable73_4; index 5 is skipped, and 6 holds 2130969419.
     */
    public static final int styleable73_6 = 6;
    public static final int styleable73_7 = 7;
    public static final int styleable73_8 = 8;
    public static final int styleable73_9 = 9;

    /**
     * Ten ids named styleable74_0 to styleable74_9. Its first four, 16843191 to 16843194, equal
     * styleable71's indexes 1 to 4, so 16843193 is styleable74_2 here but styleable71_3 there.
     */
    public static final int[] styleable74 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969113, 2130969125, 2130969126, 2130969133,
            2130969134, 2130969138};
    public static final int styleable74_0 = 0;
    public static final int styleable74_1 = 1;
    public static final int styleable74_2 = 2;
    public static final int styleable74_3 = 3;
    public static final int styleable74_4 = 4;
    public static final int styleable74_5 = 5;
    public static final int styleable74_6 = 6;
    public static final int styleable74_7 = 7;
    public static final int styleable74_8 = 8;
    public static final int styleable74_9 = 9;

    /**
     * 13 ids with no constants; 2130968745 and 2130968750 at indexes 2 and 6 are also in
     * styleable26, at 7 and 9.
     */
    public static final int[] styleable75 = new int[]{16843237, 2130968722, 2130968745, 2130968747, 2130968748, 2130968749, 2130968750, 2130969433,
            2130969454, 2130969457, 2130969524, 2130969530, 2130969531};

    /**
     * Three ids named styleable76_0 to styleable76_2. Its first and last ids make up styleable78,
     * so 2130969739 is styleable76_2 but styleable78_1, and it is index 0 in styleable120.
     */
    public static final int[] styleable76 = new int[]{2130968710, 2130968737, 2130969739};
    public static final int styleable76_0 = 0;
    public static final int styleable76_1 = 1;
    public static final int styleable76_2 = 2;

    /**
     * Five ids, none named; 2130968929 and 2130968930 also sit at indexes 5 and 6 of styleable96,
     * as styleable96_5 and styleable96_6.
     */
    public static final int[] styleable77 = new int[]{2130968927, 2130968929, 2130968930, 2130968932, 2130969148};

    public static final int[] styleable78 = new int[]{2130968710, 2130969739};
    public static final int styleable78_0 = 0;
    public static final int styleable78_1 = 1;

    /**
     * The pair 2130969454 and 2130969457 is named here as styleable79_0 and styleable79_1, while
     * styleable46, styleable71, styleable96 and styleable110 hold the same pair in slots that have
     * no constants.
     */
    public static final int[] styleable79 = new int[]{2130969454, 2130969457};
    public static final int styleable79_0 = 0;
    public static final int styleable79_1 = 1;

    /**
     * Differs from styleable81 only at index 0, 16843958 against 16842804, so styleable80_1 and
     * styleable81_1 name the same id 16844159, and both _2 constants name 2130969229.
     */
    public static final int[] styleable80 = new int[]{16843958, 16844159, 2130969229};
    public static final int styleable80_0 = 0;
    public static final int styleable80_1 = 1;
    public static final int styleable80_2 = 2;

    public static final int[] styleable81 = new int[]{16842804, 16844159, 2130969229};
    public static final int styleable81_0 = 0;
    public static final int styleable81_1 = 1;
    public static final int styleable81_2 = 2;

    public static final int[] styleable82 = new int[]{2130968790, 2130969141};

    /**
     * Five ids, all named; 2130969352 at index 2 is also index 8 of styleable21.
     */
    public static final int[] styleable83 = new int[]{2130969249, 2130969251, 2130969352, 2130969539, 2130969669};
    public static final int styleable83_0 = 0;
    public static final int styleable83_1 = 1;
    public static final int styleable83_2 = 2;
    public static final int styleable83_3 = 3;
    public static final int styleable83_4 = 4;

    /**
     * Six ids; the first five also occur in styleable85, at indexes 1, 2, 4, 5 and 6, while
     * 16843232 at index 5 here has no place in styleable85.
     */
    public static final int[] styleable84 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

    /**
     * 23 ids, none named; 16842754 at index 0 is also index 0 of styleable121.
     */
    public static final int[] styleable85 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968623, 2130968861,
            2130969087, 2130969088, 2130969360, 2130969481, 2130969689};

    /**
     * Nine ids, none named; indexes 1 to 6 hold the consecutive values 16843052 to 16843057.
     */
    public static final int[] styleable86 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969407, 2130969532};

    /**
     * Six consecutive ids, 2130969313 to 2130969318, so index i holds 2130969313 + i.
     */
    public static final int[] styleable87 = new int[]{2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318};

    /**
     * Ten ids without constants; 2130968627 and 2130968628 at indexes 0 and 1 are consecutive
     * values, as are 2130969412 to 2130969414 at indexes 6 to 8.
     */
    public static final int[] styleable88 = new int[]{2130968627, 2130968628, 2130968937, 2130969342, 2130969344, 2130969386, 2130969412, 2130969413,
            2130969414, 2130969705};

    public static final int[] styleable89 = new int[]{2130969362, 2130969365};

    public static final int[] styleable90 = new int[]{2130968631, 2130968897, 2130969154, 2130969320, 2130969343, 2130969485};

    public static final int[] styleable91 = new int[]{2130968915, 2130969155};

    /**
     * Three consecutive ids, 2130969580 to 2130969582.
     */
    public static final int[] styleable92 = new int[]{2130969580, 2130969581, 2130969582};

    /**
     * Five ids named styleable93_0 to styleable93_4; index 4 holds 2130969454, which is index 0 of
     * styleable79.
     */
    public static final int[] styleable93 = new int[]{16843093, 16843097, 16843173, 2130969254, 2130969454};
    public static final int styleable93_0 = 0;
    public static final int styleable93_1 = 1;
    public static final int styleable93_2 = 2;
    public static final int styleable93_3 = 3;
    public static final int styleable93_4 = 4;

    /**
     * 14 ids, each named below in order from styleable94_0 to styleable94_13; the array length is
     * one more than the highest constant.
     */
    public static final int[] styleable94 = new int[]{2130968653, 2130968957, 2130969111, 2130969112, 2130969117, 2130969118, 2130969122, 2130969123,
            2130969124, 2130969136, 2130969137, 2130969138, 2130969146, 2130969305};
    public static final int styleable94_0 = 0;
    public static final int styleable94_1 = 1;
    public static final int styleable94_2 = 2;
    public static final int styleable94_3 = 3;
    public static final int styleable94_4 = 4;
    public static final int styleable94_5 = 5;
    public static final int styleable94_6 = 6;
    public static final int styleable94_7 = 7;
    public static final int styleable94_8 = 8;
    public static final int styleable94_9 = 9;
    public static final int styleable94_10 = 10;
    public static final int styleable94_11 = 11;
    public static final int styleable94_12 = 12;
    public static final int styleable94_13 = 13;

    /**
     * Five ids, no constants; 2130969371 and 2130969377 at indexes 3 and 4 also appear in
     * styleable57, at 3 and 6.
     */
    public static final int[] styleable95 = new int[]{2130969062, 2130969120, 2130969306, 2130969371, 2130969377};

    /**
     * 35 ids. Its constants name 0 to 27 and 30 to 34; indexes 28 and 29 hold 2130969454 and
     * 2130969457 and have no names. The first entry, 16842931, is the id that fills styleable2.
     */
    public static final int[] styleable96 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968682, 2130968929, 2130968930, 2130968948,
            2130968957, 2130969062, 2130969112, 2130969114, 2130969116, 2130969117, 2130969118, 2130969119,
            2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131,
            2130969135, 2130969138, 2130969139, 2130969305, 2130969454, 2130969457, 2130969533, 2130969534,
            2130969535, 2130969536, 2130969690};
    public static final int styleable96_0 = 0;
    public static final int styleable96_1 = 1;
    public static final int styleable96_2 = 2;
    public static final int styleable96_3 = 3;
    public static final int styleable96_4 = 4;
    public static final int styleable96_5 = 5;
    public static final int styleable96_6 = 6;
    public static final int styleable96_7 = 7;
    public static final int styleable96_8 = 8;
    public static final int styleable96_9 = 9;
    public static final int styleable96_10 = 10;
    public static final int styleable96_11 = 11;
    public static final int styleable96_12 = 12;
    public static final int styleable96_13 = 13;
    public static final int styleable96_14 = 14;
    public static final int styleable96_15 = 15;
    public static final int styleable96_16 = 16;
    public static final int styleable96_17 = 17;
    public static final int styleable96_18 = 18;
    public static final int styleable96_19 = 19;
    public static final int styleable96_20 = 20;
    public static final int styleable96_21 = 21;
    public static final int styleable96_22 = 22;
    public static final int styleable96_23 = 23;
    public static final int styleable96_24 = 24;
    public static final int styleable96_25 = 25;
    public static final int styleable96_26 = 26;
    public static final int styleable96_27 = 27;
    /**
     * Jumps from 27 to 30 past the two unnamed slots; index 30 holds 2130969533.
     */
    public static final int styleable96_30 = 30;
    public static final int styleable96_31 = 31;
    public static final int styleable96_32 = 32;
    public static final int styleable96_33 = 33;
    /**
     * The highest constant, 34, is the array length 35 minus one.
     */
    public static final int styleable96_34 = 34;

    public static final int[] styleable97 = new int[]{2130968787, 2130969579};

    /**
     * 19 ids with no constants; indexes 11 to 15 hold the consecutive values 2130969508 to
     * 2130969512.
     */
    public static final int[] styleable98 = new int[]{2130968636, 2130968934, 2130968935, 2130968936, 2130969228, 2130969295, 2130969302, 2130969348,
            2130969356, 2130969367, 2130969434, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512,
            2130969691, 2130969692, 2130969693};

    /**
     * Three ids, none named; 16843126 at index 0 is index 1 of styleable114.
     */
    public static final int[] styleable99 = new int[]{16843126, 16843465, 2130969368};

    public static final int[] styleable100 = new int[]{2130969521};

    /**
     * Five ids, each of which also appears in styleable35: 16842972, 16843551, 2130969196,
     * 2130969343 and 2130969749.
     */
    public static final int[] styleable101 = new int[]{16842972, 16843551, 2130969196, 2130969343, 2130969749};

    public static final int[] styleable102 = new int[]{2130969286};
    public static final int styleable102_0 = 0;

    public static final int[] styleable103 = new int[]{2130969310, 2130969741};

    public static final int[] styleable104 = new int[]{2130969370, 2130969376};

    /**
     * Twelve ids, none named; indexes 3 to 7 hold the consecutive values 2130969004 to 2130969008.
     */
    public static final int[] styleable105 = new int[]{16842948, 16842987, 16842993, 2130969004, 2130969005, 2130969006, 2130969007, 2130969008,
            2130969156, 2130969432, 2130969499, 2130969514};

    public static final int[] styleable106 = new int[]{2130969107};
    public static final int styleable106_0 = 0;

    public static final int[] styleable107 = new int[]{2130968672};
    public static final int styleable107_0 = 0;

    /**
     * 17 ids with no constants; 16843296 at index 2 is styleable70_0 in its own array.
     */
    public static final int[] styleable108 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968792, 2130968852, 2130968916, 2130969058,
            2130969089, 2130969153, 2130969415, 2130969416, 2130969443, 2130969444, 2130969537, 2130969546,
            2130969750};

    /**
     * Ten ids named styleable109_0 to styleable109_9. Indexes 0 to 4 are 2130968879 to 2130968883,
     * but 2130968884 does not follow, so index 5 holds 2130968885 and the offset from the first id
     * breaks there: 2130968879 + 5 would give the wrong id.
     */
    public static final int[] styleable109 = new int[]{2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130968885, 2130968886, 2130968887,
            2130968888, 2130968889};
    public static final int styleable109_0 = 0;
    public static final int styleable109_1 = 1;
    public static final int styleable109_2 = 2;
    public static final int styleable109_3 = 3;
    public static final int styleable109_4 = 4;
    public static final int styleable109_5 = 5;
    public static final int styleable109_6 = 6;
    public static final int styleable109_7 = 7;
    public static final int styleable109_8 = 8;
    public static final int styleable109_9 = 9;

    /**
     * 11 ids. Constants name 0 to 6, 9 and 10; indexes 7 and 8 hold 2130969454 and 2130969457 and
     * are unnamed.
     */
    public static final int[] styleable110 = new int[]{2130968868, 2130968869, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130969454,
            2130969457, 2130969530, 2130969531};
    public static final int styleable110_0 = 0;
    public static final int styleable110_1 = 1;
    public static final int styleable110_2 = 2;
    public static final int styleable110_3 = 3;
    public static final int styleable110_4 = 4;
    public static final int styleable110_5 = 5;
    public static final int styleable110_6 = 6;
    /**
     * Jumps from 6 to 9; index 9 holds 2130969530.
     */
    public static final int styleable110_9 = 9;
    public static final int styleable110_10 = 10;

    /**
     * 22 ids without constants; indexes 9 to 13 hold the consecutive values 2130969651 to
     * 2130969655.
     */
    public static final int[] styleable111 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969060, 2130969061, 2130969144, 2130969145,
            2130969651, 2130969652, 2130969653, 2130969654, 2130969655, 2130969659, 2130969660, 2130969661,
            2130969665, 2130969695, 2130969696, 2130969697, 2130969699};

    /**
     * Three consecutive ids, 2130969496 to 2130969498, with no names.
     */
    public static final int[] styleable112 = new int[]{2130969496, 2130969497, 2130969498};

    /**
     * Eight ids named styleable113_0 to styleable113_7; 2130968653 and 2130968654 sit at 4 and 5
     * here but at 1 and 2 in styleable46 and at 6 and 7 in styleable71.
     */
    public static final int[] styleable113 = new int[]{16843039, 2130968612, 2130968629, 2130968650, 2130968653, 2130968654, 2130968957, 2130969296};
    public static final int styleable113_0 = 0;
    public static final int styleable113_1 = 1;
    public static final int styleable113_2 = 2;
    public static final int styleable113_3 = 3;
    public static final int styleable113_4 = 4;
    public static final int styleable113_5 = 5;
    public static final int styleable113_6 = 6;
    public static final int styleable113_7 = 7;

    /**
     * Five ids; the last, 2130969402, is also index 22 of styleable1.
     */
    public static final int[] styleable114 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969402};

    /**
     * 2130968859 at index 1 is index 0 of styleable131.
     */
    public static final int[] styleable115 = new int[]{16842960, 2130968859};

    /**
     * Same contents as styleable8, held in a separate array object.
     */
    public static final int[] styleable116 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    public static final int[] styleable117 = new int[]{16843161};

    public static final int[] styleable118 = new int[]{2130968917};

    /**
     * 14 ids, none named; 16843074 at index 2 is styleable15's first id, and 2130969656 to
     * 2130969658 form a consecutive run at indexes 8 to 10.
     */
    public static final int[] styleable119 = new int[]{16843044, 16843045, 16843074, 2130969486, 2130969507, 2130969547, 2130969548, 2130969550,
            2130969656, 2130969657, 2130969658, 2130969694, 2130969701, 2130969702};

    /**
     * Holds only 2130969739, which is index 2 in styleable76 and index 1 in styleable78.
     */
    public static final int[] styleable120 = new int[]{2130969739};

    public static final int[] styleable121 = new int[]{16842754, 16842994, 16843087};

    /**
     * 26 ids named styleable122_0 to styleable122_25. Indexes 0 to 21 are the consecutive values
     * 2130969551 to 2130969572, so styleable122_21 reads 2130969551 + 21 = 2130969572; after that
     * the run breaks, with 2130969574 at 22 and 2130969576 at 23.
     */
    public static final int[] styleable122 = new int[]{2130969551, 2130969552, 2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 2130969558,
            2130969559, 2130969560, 2130969561, 2130969562, 2130969563, 2130969564, 2130969565, 2130969566,
            2130969567, 2130969568, 2130969569, 2130969570, 2130969571, 2130969572, 2130969574, 2130969576,
            2130969577, 2130969578};
    public static final int styleable122_0 = 0;
    public static final int styleable122_1 = 1;
    public static final int styleable122_2 = 2;
    public static final int styleable122_3 = 3;
    public static final int styleable122_4 = 4;
    public static final int styleable122_5 = 5;
    public static final int styleable122_6 = 6;
    public static final int styleable122_7 = 7;
    public static final int styleable122_8 = 8;
    public static final int styleable122_9 = 9;
    public static final int styleable122_10 = 10;
    public static final int styleable122_11 = 11;
    public static final int styleable122_12 = 12;
    public static final int styleable122_13 = 13;
    public static final int styleable122_14 = 14;
    public static final int styleable122_15 = 15;
    public static final int styleable122_16 = 16;
    public static final int styleable122_17 = 17;
    public static final int styleable122_18 = 18;
    public static final int styleable122_19 = 19;
    public static final int styleable122_20 = 20;
    public static final int styleable122_21 = 21;
    public static final int styleable122_22 = 22;
    public static final int styleable122_23 = 23;
    public static final int styleable122_24 = 24;
    /**
     * The highest constant, 25, equals the length 26 minus one.
     */
    public static final int styleable122_25 = 25;

    /**
     * 16 ids. Constants name 0 to 10, 12 and 14, leaving 11 (16844165), 13 (2130969051) and 15
     * (2130969638) unnamed; the ids at 12 to 15 also sit in styleable17, at indexes 16, 17, 20 and
     * 21.
     */
    public static final int[] styleable123 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969042, 2130969051, 2130969583, 2130969638};
    public static final int styleable123_0 = 0;
    public static final int styleable123_1 = 1;
    public static final int styleable123_2 = 2;
    public static final int styleable123_3 = 3;
    public static final int styleable123_4 = 4;
    public static final int styleable123_5 = 5;
    public static final int styleable123_6 = 6;
    public static final int styleable123_7 = 7;
    public static final int styleable123_8 = 8;
    public static final int styleable123_9 = 9;
    public static final int styleable123_10 = 10;
    /**
     * Jumps from 10 to 12; index 12 holds 2130969042.
     */
    public static final int styleable123_12 = 12;
    /**
     * Last named index; 15 is the final slot and has no constant.
     */
    public static final int styleable123_14 = 14;

    public static final int[] styleable124 = new int[]{2130969633};
    public static final int styleable124_0 = 0;

    /**
     * 67 ids. Constants name indexes 0 to 56 and 59 to 66; indexes 57 and 58 hold 2130969454 and
     * 2130969457 and carry no names, the same pair left unnamed in styleable46, styleable71,
     * styleable96 and styleable110.
     */
    public static final int[] styleable125 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968686, 2130968687,
            2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695,
            2130968696, 2130968890, 2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130968963,
            2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968972, 2130968973, 2130968974,
            2130968975, 2130968976, 2130968977, 2130968978, 2130968981, 2130969064, 2130969065, 2130969066,
            2130969067, 2130969072, 2130969073, 2130969074, 2130969075, 2130969381, 2130969382, 2130969383,
            2130969384, 2130969385, 2130969395, 2130969396, 2130969397, 2130969404, 2130969405, 2130969406,
            2130969454, 2130969457, 2130969516, 2130969517, 2130969518, 2130969519, 2130969520, 2130969543,
            2130969544, 2130969545};
    public static final int styleable125_0 = 0;
    public static final int styleable125_1 = 1;
    public static final int styleable125_2 = 2;
    public static final int styleable125_3 = 3;
    public static final int styleable125_4 = 4;
    public static final int styleable125_5 = 5;
    public static final int styleable125_6 = 6;
    public static final int styleable125_7 = 7;
    public static final int styleable125_8 = 8;
    public static final int styleable125_9 = 9;
    public static final int styleable125_10 = 10;
    public static final int styleable125_11 = 11;
    public static final int styleable125_12 = 12;
    public static final int styleable125_13 = 13;
    public static final int styleable125_14 = 14;
    public static final int styleable125_15 = 15;
    public static final int styleable125_16 = 16;
    public static final int styleable125_17 = 17;
    public static final int styleable125_18 = 18;
    public static final int styleable125_19 = 19;
    public static final int styleable125_20 = 20;
    public static final int styleable125_21 = 21;
    public static final int styleable125_22 = 22;
    public static final int styleable125_23 = 23;
    public static final int styleable125_24 = 24;
    public static final int styleable125_25 = 25;
    public static final int styleable125_26 = 26;
    public static final int styleable125_27 = 27;
    public static final int styleable125_28 = 28;
    public static final int styleable125_29 = 29;
    public static final int styleable125_30 = 30;
    public static final int styleable125_31 = 31;
    public static final int styleable125_32 = 32;
    public static final int styleable125_33 = 33;
    public static final int styleable125_34 = 34;
    public static final int styleable125_35 = 35;
    public static final int styleable125_36 = 36;
    public static final int styleable125_37 = 37;
    public static final int styleable125_38 = 38;
    public static final int styleable125_39 = 39;
    public static final int styleable125_40 = 40;
    public static final int styleable125_41 = 41;
    public static final int styleable125_42 = 42;
    public static final int styleable125_43 = 43;
    public static final int styleable125_44 = 44;
    public static final int styleable125_45 = 45;
    public static final int styleable125_46 = 46;
    public static final int styleable125_47 = 47;
    public static final int styleable125_48 = 48;
    public static final int styleable125_49 = 49;
    public static final int styleable125_50 = 50;
    public static final int styleable125_51 = 51;
    public static final int styleable125_52 = 52;
    public static final int styleable125_53 = 53;
    public static final int styleable125_54 = 54;
    public static final int styleable125_55 = 55;
    public static final int styleable125_56 = 56;
    /**
     * Jumps from 56 to 59 past the two unnamed slots; index 59 holds 2130969516.
     */
    public static final int styleable125_59 = 59;
    public static final int styleable125_60 = 60;
    public static final int styleable125_61 = 61;
    public static final int styleable125_62 = 62;
    public static final int styleable125_63 = 63;
    public static final int styleable125_64 = 64;
    public static final int styleable125_65 = 65;
    /**
     * The highest constant, 66, is the array length 67 minus one.
     */
    public static final int styleable125_66 = 66;

    /**
     * Three ids named styleable126_0 to styleable126_2; 2130968969 and 2130968970 are consecutive
     * values.
     */
    public static final int[] styleable126 = new int[]{16842804, 2130968969, 2130968970};
    public static final int styleable126_0 = 0;
    public static final int styleable126_1 = 1;
    public static final int styleable126_2 = 2;

    /**
     * 30 ids with no constants. Indexes 5 to 10 hold 2130968862 to 2130968867, the same run that
     * styleable1 keeps at indexes 3 to 8.
     */
    public static final int[] styleable127 = new int[]{16842927, 16843072, 2130968704, 2130968800, 2130968801, 2130968862, 2130968863, 2130968864,
            2130968865, 2130968866, 2130968867, 2130969248, 2130969250, 2130969297, 2130969305, 2130969350,
            2130969351, 2130969402, 2130969538, 2130969540, 2130969541, 2130969668, 2130969672, 2130969673,
            2130969674, 2130969675, 2130969676, 2130969677, 2130969679, 2130969680};

    /**
     * Eight ids, none named; 2130968653, the only larger one, is last at index 7.
     */
    public static final int[] styleable128 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968653};

    /**
     * Twelve ids, none named; indexes 0 to 8 are the consecutive values 16843552 to 16843560, then
     * come 16843770, 16843840 and 2130969703.
     */
    public static final int[] styleable129 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969703};

    /**
     * Eleven ids, none named; 16842960 at index 0 is also index 0 of styleable9, styleable115 and
     * styleable135.
     */
    public static final int[] styleable130 = new int[]{16842960, 2130968643, 2130968855, 2130968856, 2130968952, 2130969155, 2130969340, 2130969386,
            2130969515, 2130969704, 2130969706};

    /**
     * Five ids; 2130969428 to 2130969431 at indexes 1 to 4 are consecutive values.
     */
    public static final int[] styleable131 = new int[]{2130968859, 2130969428, 2130969429, 2130969430, 2130969431};

    /**
     * Five ids, none named; 16842970 at index 1 is index 0 of styleable108.
     */
    public static final int[] styleable132 = new int[]{16842752, 16842970, 2130969372, 2130969375, 2130969648};

    /**
     * 16842964 at index 0 also opens styleable11 and styleable71, where it is named styleable11_0
     * and styleable71_0; 2130968653 and 2130968654 follow at 1 and 2.
     */
    public static final int[] styleable133 = new int[]{16842964, 2130968653, 2130968654};

    /**
     * One id, 16842948, at index 0, the same slot it takes in styleable35.
     */
    public static final int[] styleable134 = new int[]{16842948};

    /**
     * Three ids, none named: 16842960 at 0, then 16842994 and 16842995.
     */
    public static final int[] styleable135 = new int[]{16842960, 16842994, 16842995};
}

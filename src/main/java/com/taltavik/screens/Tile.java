/*
 * Classifies map tiles by their numeric type and holds height data for each tile id. Each Tile
 * carries a type and a position. The static checks compare tile.tileType against id tables in one
 * of three ways: isBlocked binary-searches its table, other checks pass an ascending table to
 * MathUtil.containsSortedShort, and the rest scan linearly. loadTileData builds every table and
 * loads the height files, so it must run before any check reads a table; until then all static
 * arrays are null. heightMaps lines up slot by slot with blockedTileIds, and many slots share one
 * loaded array.
 */
package com.taltavik.screens;

import com.taltavik.engine.ResourceLoader;
import com.taltavik.game.MathUtil;
import com.taltavik.game.Point;
import java.util.Arrays;

public final class Tile {

    /**
     * Tile id that every static check compares against the tables. The short table entries widen
     * to int for these comparisons, and isBlocked compares this value with an int table directly.
     */
    public int tileType;
    /**
     * Each Tile gets its own Point from this initializer, starting at (0, 0).
     */
    public Point position = new Point(0.0f, 0.0f);

    /**
     * Ascending as written. Together with slopeTileIdsB, which also has 114 ids, it makes up
     * blockedTileIds apart from 464 and 472.
     */
    static short[] slopeTileIdsA;

    static short[] slopeTileIdsB;

    static short[] steepRightSlopeTileIds;

    static short[] rightSlopeTileIds;

    static short[] leftSlopeTileIds;

    static short[] steepLeftSlopeTileIds;

    /**
     * Public, but ascending only after loadTileData sorts it, because the literal there is out of
     * order (128 follows 504).
     */
    public static short[] sortedSpecialIds;

    static short[] specialTileIdsA;

    static short[] specialTileIdsB;

    static short[] ladderTileIds;

    static short[] ropeTileIds;

    static short[] ropeEdgeTileIds;

    /**
     * loadTileData sorts this array and curveSortedIds in place right after filling them, so both
     * read in ascending order afterwards.
     */
    static short[] curveTileIdsA;
    static short[] curveSortedIds;

    static short[] halfSlopeSortedIds;

    static short[] curveTileIdsB;

    /**
     * Written out of order and never sorted, so only a scan like the one in isFlat finds its ids
     * reliably; an ordered search would not.
     */
    public static short[] flatTileIds;

    public static short[] wallTileIds;

    public static short[] solidTileIds;

    public static short[] edgeTopTileIds;

    public static short[] edgeBottomTileIds;

    static short[] edgeLeftTileIds;

    public static short[] cornerTileIds;

    public static short[] pillarTileIds;

    /**
     * isBlocked binary-searches this table, so it must stay ascending. It is int[] while the other
     * tables are short[]. Its 230 ids are slopeTileIdsA and slopeTileIdsB merged in order (3 from
     * A, 6 from B, 7 and 8 from A, 11 and 12 from B, ...) plus 464 and 472, and heightMaps uses
     * the same indexes.
     */
    public static int[] blockedTileIds;

    //height maps
        public static byte[][] heightMaps;
        /**
         * loadTileData sets this to a zero-length array, which makes isEmptyTile return false for
         * any tile.
         */
        private static short[] emptyTileIds;

    /**
     * Halves the range [left, right] on each pass. For type 6 over the 230 loaded ids, the probes
     * read 243, 133, 64, 34, 17, 7 and 3, and then 6 at index 1, which returns true. For type 4,
     * after 3 at index 0 moves left to 1, the probe at index 1 reads 6, right drops to 0, the loop
     * ends, and the result is false. A non-null tile checked before loadTileData throws
     * NullPointerException on the array length.
     */
    public static boolean isBlocked(final Tile tile) {
        // check if tile type is in the sorted list of blocked tiles
        //binary search
        if(tile!=null) {
            int left = 0;
            int right = Tile.blockedTileIds.length - 1;

            int middle;
            while (left <= right) {
                // With the 230 loaded entries, left + right stays far below the int limit, so the
                // sum cannot overflow.
                middle = (left + right) / 2;
                if (tile.tileType > Tile.blockedTileIds[middle]) {
                    left = middle + 1; //ignore left part
                } else {
                    // This branch is reached only when tileType is not greater than the middle
                    // entry, so >= here can only mean equal, which is a match.
                    if (tile.tileType >= Tile.blockedTileIds[middle])
                        return true;
                    else
                        right = middle - 1; //ignore right part
                }
            }
        }

        // This is also the result for a null tile, which never touches blockedTileIds.
        return false;
    }

    public static boolean isSolid(Tile tileLeft) {
        // Reads tileType with no null guard, so the caller must pass a non-null tile. solidTileIds
        // is ascending, and it holds the second id of each steep-left pair (4, 18, ..., 494), for
        // example, while the first id (3) is absent.
        return MathUtil.containsSortedShort(Tile.solidTileIds, tileLeft.tileType);
    }
    //slope checks
    public static boolean isSteepRightSlope(Tile tile) {
        // Like the other slope checks, this throws on a null tile. Ids come in pairs 14 apart (5,
        // 6; 19, 20; ...) plus 495 and 496. In those pairs the first id is in solidTileIds and the
        // second is in blockedTileIds, so it has a heightMaps slot; for example, 6 maps to slot 1.
        return MathUtil.containsSortedShort(Tile.steepRightSlopeTileIds, tile.tileType);
    }

    public static boolean isRightSlope(Tile tile) {
        // Ids come in triples 14 apart (10, 11, 12; 24, 25, 26; ...) plus 500 to 502. In the first
        // triple, 10 is solid, and 11 and 12 are blocked, with height maps loaded into slots 4 and
        // 5.
        return MathUtil.containsSortedShort(Tile.rightSlopeTileIds, tile.tileType);
    }

    public static boolean isLeftSlope(Tile tile) {
        // Ids come in triples such as 7, 8, 9. Here 7 and 8 are blocked, with heightMaps slots 2
        // and 3, and 9 is solid.
        return MathUtil.containsSortedShort(Tile.leftSlopeTileIds, tile.tileType);
    }

    /**
     * This reads halfSlopeSortedIds, which loadTileData sorts after filling, not steepLeftSlopeTileIds.
     */
    public static boolean isHalfSlope(Tile tile) {
        // Ids 177 and 179 are also in leftSlopeTileIds and rightSlopeTileIds respectively, so one
        // tile can pass this check and a slope check at once.
        return MathUtil.containsSortedShort(Tile.halfSlopeSortedIds, tile.tileType);
    }

    /**
     * The steep slope rising to the right (tile 3 and its repeats): steepLeftSlopeTileIds, which is
     * written in ascending order.
     */
    public static boolean isSteepLeftSlope(Tile tile) {
        // For the first pair, 3 is blocked and owns heightMaps slot 0, while 4 is solid. Id 493
        // later reuses the slot 0 array at slot 224.
        return MathUtil.containsSortedShort(Tile.steepLeftSlopeTileIds, tile.tileType);
    }

    /**
     * Linear scan, because flatTileIds is unordered. It stops at the first match and reads
     * tileType with no null guard.
     */
    public static boolean isFlat(Tile tile){
        boolean retVal = false;
        for (int i = 0; i < Tile.flatTileIds.length; i++) {
            if (tile.tileType == Tile.flatTileIds[i]) {
                retVal = true;
                break;
            }
        }
        return retVal;
    }

    // a missing tile also counts as air
    public static boolean isAirTile(Tile tile) {
        // Ids 433, 434 and 420 are also the first three entries of flatTileIds, so the explicit
        // tests answer those ids before the scan in isFlat runs. The || chain stops at the first
        // true term, and it tests null first, so a null tile never reaches isFlat.
        return (tile==null || tile.tileType ==433 || tile.tileType==434 || tile.tileType==420 || isFlat(tile) || isEmptyTile(tile));
    }

    /**
     * With the zero-length emptyTileIds from loadTileData, the loop body never runs. The result is
     * false and tile is never dereferenced, even when it is null.
     */
    public static boolean isEmptyTile(Tile tile) {
        boolean retVal = false;
        for (int i = 0; i < Tile.emptyTileIds.length; i++) {
            if (tile.tileType == Tile.emptyTileIds[i]) {
                retVal = true;
                break;
            }
        }
        return retVal;
    }

    /**
     * Linear scan over runs of four consecutive ids spaced 28 apart (183 to 186, 211 to 214, ...).
     * These ids also sit in slopeTileIdsA and blockedTileIds.
     */
    public static boolean isEdgeTop(Tile tile) {
        boolean retVal = false;
        for (int i = 0; i < Tile.edgeTopTileIds.length; i++) {
            if (tile.tileType == Tile.edgeTopTileIds[i]) {
                retVal = true;
                break;
            }
        }
        return retVal;
    }

    /**
     * Same scan over 187 to 190 and its repeats 28 apart. These ids are in slopeTileIdsB and
     * blockedTileIds, and 187 to 190 load into heightMaps slots 82 to 85.
     */
    public static boolean isEdgeBottom(Tile tile) {
        boolean retVal = false;
        for (int i = 0; i < Tile.edgeBottomTileIds.length; i++) {
            if (tile.tileType == Tile.edgeBottomTileIds[i]) {
                retVal = true;
                break;
            }
        }
        return retVal;
    }

    /**
     * Corners are six consecutive ids every 28, starting at 203. In the first run, 204 and 207 are
     * solid, while 203, 205, 206 and 208 are blocked, with heightMaps slots 90 to 93.
     */
    public static boolean isCorner(Tile tile) {
        boolean retVal = false;
        for (int i = 0; i < Tile.cornerTileIds.length; i++) {
            if (tile.tileType == Tile.cornerTileIds[i]) {
                retVal = true;
                break;
            }
        }
        return retVal;
    }

    /**
     * Pillars are 197 to 202 and its repeats every 28. Of these, 198 and 201 are solid, while 197,
     * 199, 200 and 202 are blocked, with heightMaps slots 86 to 89.
     */
    public static boolean isPillar(Tile tile) {
        boolean retVal = false;
        for (int i = 0; i < Tile.pillarTileIds.length; i++) {
            if (tile.tileType == Tile.pillarTileIds[i]) {
                retVal = true;
                break;
            }
        }
        return retVal;
    }

    /**
     * Assigns every static table and reads height files, so it must run before any check that
     * reads a table. Each call builds fresh arrays and calls ResourceLoader.loadBytes again, 24
     * times in all. Three of the later arrays are sorted in place before anything can read them.
     */
    public static void loadTileData(){
        wallTileIds = new short[]{184, 189, 198, 199, 201, 202, 203, 204, 206, 207, 212, 217, 226, 227, 229, 230, 231, 232, 234, 235, 240, 245, 254, 255, 257,
                258, 259, 260, 262, 263, 268, 273, 282, 283, 285, 286, 287, 288, 290, 291, 296, 301, 310, 311, 313, 314, 315, 316, 318, 319, 324, 329, 338, 339, 341, 342,
                343, 344, 346, 347, 352, 357, 366, 367, 369, 370, 371, 372, 374, 375, 380, 385, 394, 395, 397, 398, 399, 400, 402, 403, 408, 413, 422, 423, 425, 426, 427,
                428, 430, 431};

        // Ascending as written, which matches the ordered lookup in isSolid; entries range from 4
        // to 500.
        solidTileIds = new short[]{4, 5, 9, 10, 18, 19, 23, 24, 32, 33, 37, 38, 46, 47, 51, 52, 60, 61, 65, 66, 74, 75, 79, 80, 88, 89, 93, 94, 102, 103,
                107, 108, 116, 117, 121, 122, 130, 131, 135, 136, 144, 145, 149, 150, 158, 159, 163, 164, 172, 173, 198, 201, 204, 207, 226, 229, 232, 235, 254, 257,
                260, 263, 282, 285, 288, 291, 310, 313, 316, 319, 338, 341, 344,
                347, 366, 369, 372, 375, 394, 397, 400, 403, 422, 425, 428, 431, 494, 495, 499, 500};

        edgeTopTileIds = new short[]{183, 184, 185, 186, 211, 212, 213, 214, 239, 240, 241, 242, 267, 268, 269, 270, 295, 296, 297, 298, 323, 324, 325, 326, 351, 352, 353, 354,
                379, 380, 381, 382, 407, 408, 409, 410};

        edgeBottomTileIds = new short[]{187, 188, 189, 190, 215, 216, 217, 218, 243, 244, 245, 246, 271, 272, 273, 274, 299, 300, 301, 302, 327, 328, 329, 330, 355,
                356, 357, 358, 383, 384, 385, 386, 411, 412, 413, 414};

        // Holds the first id of each edgeBottomTileIds run of four: 187, 215, 243 and so on, 28
        // apart.
        edgeLeftTileIds = new short[]{187, 215, 243, 271, 299, 327, 355, 383, 411};

        cornerTileIds = new short[]{203, 204, 205, 206, 207, 208,
                231, 232, 233, 234, 235, 236,
                259, 260, 261, 262, 263, 264,
                287, 288, 289, 290, 291, 292,
                315, 316, 317, 318, 319, 320,
                343, 344, 345, 346, 347, 348,
                371, 372, 373, 374, 375, 376,
                399, 400, 401, 402, 403, 404,
                427, 428, 429, 430, 431, 432};

        pillarTileIds = new short[]{197, 198, 199, 200, 201, 202,
                225, 226, 227, 228, 229, 230,
                253, 254, 255, 256, 257, 258,
                281, 282, 283, 284, 285, 286,
                309, 310, 311, 312, 313, 314,
                337, 338, 339, 340, 341, 342,
                365, 366, 367, 368, 369, 370,
                393, 394, 395, 396, 397, 398,
                421, 422, 423, 424, 425, 426};

        slopeTileIdsA = new short[]{3, 7, 8, 17, 21, 22, 31, 35, 36, 45, 49, 50, 59, 63, 64, 73, 77, 78, 87, 91, 92, 101, 105, 106, 115, 119, 120, 129,
                133, 134, 143, 147, 148, 157, 161, 162, 171, 175, 176, 183, 184, 185, 186, 203, 205, 206, 208, 211, 212, 213, 214, 231, 233, 234, 236, 239, 240,
                241, 242, 259, 261, 262, 264, 267, 268, 269, 270, 287, 289, 290, 292, 295, 296, 297, 298, 315, 317, 318, 320, 323, 324, 325, 326, 343, 345, 346,
                348, 351, 352, 353, 354, 371, 373, 374, 376, 379, 380, 381, 382, 399, 401, 402, 404, 407, 408, 409, 410, 427, 429, 430, 432, 493, 497, 498};

        slopeTileIdsB = new short[]{6, 11, 12, 20, 25, 26, 34, 39, 40, 48, 53, 54, 62, 67, 68, 76, 81, 82, 90, 95, 96, 104, 109, 110, 118, 123, 124, 132,
                137, 138, 146, 151, 152, 160, 165, 166, 174, 179, 180, 187, 188, 189, 190, 197, 199, 200, 202, 215, 216, 217, 218, 225, 227, 228, 230, 243, 244,
                245, 246, 253, 255, 256, 258, 271, 272, 273, 274, 281, 283, 284, 286, 299, 300, 301, 302, 309, 311, 312, 314, 327, 328, 329, 330, 337, 339, 340,
                342, 355, 356, 357, 358, 365, 367, 368, 370, 383, 384, 385, 386, 393, 395, 396, 398, 411, 412, 413, 414, 421, 423, 424, 426, 496, 501, 502};

        sortedSpecialIds = new short[]{2, 13, 14, 16, 27, 28, 30, 41, 42, 44, 55, 58, 69, 70, 72, 83, 84, 86, 97, 98, 100, 111, 112, 114, 125, 126, 170, 335, 336, 363, 364, 391, 392, 492, 504,
                128, 139, 140, 142, 153, 154, 156, 167, 168, 179, 180, 181, 182, 177, 178};
        // Needed because the literal above is out of order. After the sort, 128 sits between 126
        // and 139 instead of following 504.
        Arrays.sort(sortedSpecialIds);

        steepRightSlopeTileIds = new short[]{5, 6, 19, 20, 33, 34, 47, 48, 61, 62, 75, 76, 89, 90, 103, 104, 117, 118, 131, 132, 145, 146,
                159, 160, 173, 174, 495, 496};

        rightSlopeTileIds = new short[]{10, 11, 12, 24, 25, 26, 38, 39, 40, 52, 53, 54, 66, 67, 68, 80, 81, 82, 94, 95, 96, 108, 109, 110,
                122, 123, 124, 136, 137, 138, 150, 151, 152, 164, 165, 166, 178, 179, 180, 500, 501, 502};

        leftSlopeTileIds = new short[]{7, 8, 9, 21, 22, 23, 35, 36, 37, 49, 50, 51, 63, 64, 65, 77, 78, 79, 91, 92, 93, 105, 106, 107,
                119, 120, 121, 133, 134, 135, 147, 148, 149, 161, 162, 163, 175, 176, 177, 497, 498, 499};

        steepLeftSlopeTileIds = new short[]{3, 4, 17, 18, 31, 32, 45, 46, 59, 60, 73, 74, 87, 88, 101, 102, 115, 116, 129, 130, 143, 144, 157, 158,
                171, 172, 493, 494};

        ladderTileIds = new short[]{1, 15, 29, 43, 56, 57, 71, 85, 99, 113, 169,127,141, 155};
        // The literal lists 169 before 127, 141 and 155, so sorting puts the array into ascending
        // order.
        Arrays.sort(ladderTileIds);

        specialTileIdsA = new short[]{463, 465, 470, 471, 475};

        specialTileIdsB = new short[]{466, 467, 468, 469, 473, 474, 476, 477};

        ropeTileIds = new short[]{191, 192, 193, 219, 220, 221, 247, 248, 249, 275, 276, 277, 303, 304, 305, 331, 332, 333, 359, 360, 361, 387, 388, 389, 415, 416, 417};

        // Holds the first id of each ropeTileIds triple (191, 219, ... 415), 28 apart.
        ropeEdgeTileIds = new short[]{191, 219, 247, 275, 303, 331, 359, 387, 415};

        curveTileIdsA = new short[]{13, 27, 41, 69, 83, 97, 111, 125, 194, 195, 209, 223, 237, 251, 153, 265, 278, 279, 293, 307, 321, 335, 349, 363, 377, 391, 405, 139, 153, 167,
                181, 179, 177};
        // Sorted in place; the literal mixes in 153, 139 and 167 out of order after larger ids.
        Arrays.sort(curveTileIdsA);

        curveSortedIds = new short[]{13, 27, 41, 69, 83, 97, 111, 125, 167, 335, 363, 391, 179, 181, 139};
        Arrays.sort(curveSortedIds);

        halfSlopeSortedIds = new short[]{194, 195, 209, 223, 237, 251, 265, 278, 279, 293, 307, 321, 349, 363, 377, 405,
                177, 179, 153};
        Arrays.sort(halfSlopeSortedIds);

        curveTileIdsB = new short[]{14, 28, 42, 70, 84, 98, 112, 126, 140, 168, 182, 196, 182, 154, 210, 222, 224, 238, 250, 252, 266, 280, 294, 308, 322, 336,
                350, 364, 378, 392, 406, 180, 178, 154};
        Arrays.sort(curveTileIdsB);

        // Left unsorted; only isFlat and, through it, isAirTile read it, and both use a linear
        // scan.
        flatTileIds = new short[]{434, 420, 433, 447, 478, 454, 482, 485, 448, 462, 461, 446, 443, 453, 436, 481, 455, 438, 435, 452, 483, 456, 445, 457, 444,
                459, 437, 439, 451, 450, 441, 479, 484, 460, 480, 440, 449, 442};

        // A zero-length array rather than null, so isEmptyTile's loop can read its length safely.
        emptyTileIds = new short[0];

        // kept sorted for the binary search in isBlocked
        blockedTileIds = new int[]{3, 6, 7, 8, 11, 12, 17, 20, 21, 22, 25, 26, 31, 34, 35, 36, 39, 40, 45, 48, 49, 50, 53, 54, 59,
                62, 63, 64, 67, 68, 73, 76, 77, 78, 81, 82, 87, 90, 91,
                92, 95, 96, 101, 104, 105, 106, 109, 110, 115, 118, 119, 120, 123, 124, 129, 132, 133, 134, 137, 138, 143, 146, 147, 148, 151, 152, 157, 160, 161,
                162, 165, 166, 171, 174, 175, 176, 179, 180, 183, 184, 185, 186, 187, 188, 189, 190, 197, 199, 200, 202, 203, 205, 206, 208, 211, 212, 213, 214, 215,
                216, 217, 218, 225, 227, 228, 230, 231, 233, 234, 236, 239, 240,
                241, 242, 243, 244, 245, 246, 253, 255, 256, 258, 259, 261, 262, 264, 267, 268, 269, 270, 271, 272, 273, 274, 281, 283, 284, 286, 287, 289, 290, 292, 295,
                296, 297, 298, 299, 300, 301, 302, 309, 311, 312, 314, 315, 317, 318, 320, 323, 324, 325, 326, 327, 328, 329, 330, 337, 339, 340, 342, 343, 345, 346, 348, 351, 352,
                353, 354, 355, 356, 357, 358, 365, 367, 368, 370, 371, 373, 374, 376, 379, 380, 381, 382, 383, 384, 385, 386, 393, 395, 396, 398, 399, 401, 402, 404, 407, 408,
                409, 410, 411, 412, 413, 414, 421, 423, 424, 426, 427, 429, 430, 432, 464, 472, 493, 496, 497, 498, 501, 502};

        // Sized to match the 230 entries of blockedTileIds. Slot i holds the height bytes for tile
        // id blockedTileIds[i]: for example, slot 0 is id 3, slot 78 is id 183 and slot 222 is id
        // 464. Every slot from 0 to 229 is set below.
        heightMaps = new byte[230][];
        // String concatenation builds "/Maps/HeightMaps/tile3.map". The number in each path is the
        // tile id at the same index in blockedTileIds.
        heightMaps[0] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 3 + ".map");
        heightMaps[1] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 6 + ".map");
        heightMaps[2] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 7 + ".map");
        heightMaps[3] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 8 + ".map");
        heightMaps[4] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 11 + ".map");
        heightMaps[5] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 12 + ".map");

        // In this first block, slot + 6 matches id + 14, so ids 17, 31, ... 171, plus 493 at slot
        // 224, reuse the profile of id 3. The slots receive the same array reference, not a copy,
        // so writing into any one of these 14 slots changes what all of them see.
        heightMaps[6] = heightMaps[0];
        heightMaps[12] = heightMaps[0];
        heightMaps[18] = heightMaps[0];
        heightMaps[24] = heightMaps[0];
        heightMaps[30] = heightMaps[0];
        heightMaps[36] = heightMaps[0];
        heightMaps[42] = heightMaps[0];
        heightMaps[48] = heightMaps[0];
        heightMaps[54] = heightMaps[0];
        heightMaps[60] = heightMaps[0];
        heightMaps[66] = heightMaps[0];
        heightMaps[72] = heightMaps[0];
        heightMaps[224] = heightMaps[0];

        // Same pattern for the profile of id 6: slots 7 to 73 in steps of 6, plus slot 225, which
        // is id 496.
        heightMaps[7] = heightMaps[1];
        heightMaps[13] = heightMaps[1];
        heightMaps[19] = heightMaps[1];
        heightMaps[25] = heightMaps[1];
        heightMaps[31] = heightMaps[1];
        heightMaps[37] = heightMaps[1];
        heightMaps[43] = heightMaps[1];
        heightMaps[49] = heightMaps[1];
        heightMaps[55] = heightMaps[1];
        heightMaps[61] = heightMaps[1];
        heightMaps[67] = heightMaps[1];
        heightMaps[73] = heightMaps[1];
        heightMaps[225] = heightMaps[1];

        heightMaps[8] = heightMaps[2];
        heightMaps[14] = heightMaps[2];
        heightMaps[20] = heightMaps[2];
        heightMaps[26] = heightMaps[2];
        heightMaps[32] = heightMaps[2];
        heightMaps[38] = heightMaps[2];
        heightMaps[44] = heightMaps[2];
        heightMaps[50] = heightMaps[2];
        heightMaps[56] = heightMaps[2];
        heightMaps[62] = heightMaps[2];
        heightMaps[68] = heightMaps[2];
        heightMaps[74] = heightMaps[2];
        heightMaps[226] = heightMaps[2];

        heightMaps[9] = heightMaps[3];
        heightMaps[15] = heightMaps[3];
        heightMaps[21] = heightMaps[3];
        heightMaps[27] = heightMaps[3];
        heightMaps[33] = heightMaps[3];
        heightMaps[39] = heightMaps[3];
        heightMaps[45] = heightMaps[3];
        heightMaps[51] = heightMaps[3];
        heightMaps[57] = heightMaps[3];
        heightMaps[63] = heightMaps[3];
        heightMaps[69] = heightMaps[3];
        heightMaps[75] = heightMaps[3];
        heightMaps[227] = heightMaps[3];

        heightMaps[10] = heightMaps[4];
        heightMaps[16] = heightMaps[4];
        heightMaps[22] = heightMaps[4];
        heightMaps[28] = heightMaps[4];
        heightMaps[34] = heightMaps[4];
        heightMaps[40] = heightMaps[4];
        heightMaps[46] = heightMaps[4];
        heightMaps[52] = heightMaps[4];
        heightMaps[58] = heightMaps[4];
        heightMaps[64] = heightMaps[4];
        heightMaps[70] = heightMaps[4];
        heightMaps[76] = heightMaps[4];
        heightMaps[228] = heightMaps[4];

        heightMaps[11] = heightMaps[5];
        heightMaps[17] = heightMaps[5];
        heightMaps[23] = heightMaps[5];
        heightMaps[29] = heightMaps[5];
        heightMaps[35] = heightMaps[5];
        heightMaps[41] = heightMaps[5];
        heightMaps[47] = heightMaps[5];
        heightMaps[53] = heightMaps[5];
        heightMaps[59] = heightMaps[5];
        heightMaps[65] = heightMaps[5];
        heightMaps[71] = heightMaps[5];
        heightMaps[77] = heightMaps[5];
        heightMaps[229] = heightMaps[5];

        // Ids 183 to 190 take slots 78 to 85. From here on, the stride is 16 slots per 28 ids; for
        // example, slot 94 is id 211 and slot 206 is id 407.
        heightMaps[78] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 183 + ".map");
        heightMaps[79] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 184 + ".map");
        heightMaps[80] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 185 + ".map");
        heightMaps[81] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 186 + ".map");
        heightMaps[82] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 187 + ".map");
        heightMaps[83] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 188 + ".map");
        heightMaps[84] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 189 + ".map");
        heightMaps[85] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 190 + ".map");

        // Aliases of the id 183 map, one every 16 slots; each is the same array object.
        heightMaps[94] = heightMaps[78];
        heightMaps[110] = heightMaps[78];
        heightMaps[126] = heightMaps[78];
        heightMaps[142] = heightMaps[78];
        heightMaps[158] = heightMaps[78];
        heightMaps[174] = heightMaps[78];
        heightMaps[190] = heightMaps[78];
        heightMaps[206] = heightMaps[78];

        heightMaps[95] = heightMaps[79];
        heightMaps[111] = heightMaps[79];
        heightMaps[127] = heightMaps[79];
        heightMaps[143] = heightMaps[79];
        heightMaps[159] = heightMaps[79];
        heightMaps[175] = heightMaps[79];
        heightMaps[191] = heightMaps[79];
        heightMaps[207] = heightMaps[79];

        heightMaps[96] = heightMaps[80];
        heightMaps[112] = heightMaps[80];
        heightMaps[128] = heightMaps[80];
        heightMaps[144] = heightMaps[80];
        heightMaps[160] = heightMaps[80];
        heightMaps[176] = heightMaps[80];
        heightMaps[192] = heightMaps[80];
        heightMaps[208] = heightMaps[80];

        heightMaps[97] = heightMaps[81];
        heightMaps[113] = heightMaps[81];
        heightMaps[129] = heightMaps[81];
        heightMaps[145] = heightMaps[81];
        heightMaps[161] = heightMaps[81];
        heightMaps[177] = heightMaps[81];
        heightMaps[193] = heightMaps[81];
        heightMaps[209] = heightMaps[81];

        heightMaps[98] = heightMaps[82];
        heightMaps[114] = heightMaps[82];
        heightMaps[130] = heightMaps[82];
        heightMaps[146] = heightMaps[82];
        heightMaps[162] = heightMaps[82];
        heightMaps[178] = heightMaps[82];
        heightMaps[194] = heightMaps[82];
        heightMaps[210] = heightMaps[82];

        heightMaps[99] = heightMaps[83];
        heightMaps[115] = heightMaps[83];
        heightMaps[131] = heightMaps[83];
        heightMaps[147] = heightMaps[83];
        heightMaps[163] = heightMaps[83];
        heightMaps[179] = heightMaps[83];
        heightMaps[195] = heightMaps[83];
        heightMaps[211] = heightMaps[83];

        heightMaps[100] = heightMaps[84];
        heightMaps[116] = heightMaps[84];
        heightMaps[132] = heightMaps[84];
        heightMaps[148] = heightMaps[84];
        heightMaps[164] = heightMaps[84];
        heightMaps[180] = heightMaps[84];
        heightMaps[196] = heightMaps[84];
        heightMaps[212] = heightMaps[84];

        heightMaps[101] = heightMaps[85];
        heightMaps[117] = heightMaps[85];
        heightMaps[133] = heightMaps[85];
        heightMaps[149] = heightMaps[85];
        heightMaps[165] = heightMaps[85];
        heightMaps[181] = heightMaps[85];
        heightMaps[197] = heightMaps[85];
        heightMaps[213] = heightMaps[85];

        // The pillar and corner ids from 197 to 208 that are blocked take slots 86 to 93. Ids 198,
        // 201, 204 and 207 are solid and have no slot.
        heightMaps[86] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 197 + ".map");
        heightMaps[87] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 199 + ".map");
        heightMaps[88] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 200 + ".map");
        heightMaps[89] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 202 + ".map");
        heightMaps[90] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 203 + ".map");
        heightMaps[91] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 205 + ".map");
        heightMaps[92] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 206 + ".map");
        heightMaps[93] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 208 + ".map");

        // Aliases of the id 197 map, 16 slots apart. The last group, for id 208, ends at slot 221,
        // which is id 432.
        heightMaps[102] = heightMaps[86];
        heightMaps[118] = heightMaps[86];
        heightMaps[134] = heightMaps[86];
        heightMaps[150] = heightMaps[86];
        heightMaps[166] = heightMaps[86];
        heightMaps[182] = heightMaps[86];
        heightMaps[198] = heightMaps[86];
        heightMaps[214] = heightMaps[86];

        heightMaps[103] = heightMaps[87];
        heightMaps[119] = heightMaps[87];
        heightMaps[135] = heightMaps[87];
        heightMaps[151] = heightMaps[87];
        heightMaps[167] = heightMaps[87];
        heightMaps[183] = heightMaps[87];
        heightMaps[199] = heightMaps[87];
        heightMaps[215] = heightMaps[87];

        heightMaps[104] = heightMaps[88];
        heightMaps[120] = heightMaps[88];
        heightMaps[136] = heightMaps[88];
        heightMaps[152] = heightMaps[88];
        heightMaps[168] = heightMaps[88];
        heightMaps[184] = heightMaps[88];
        heightMaps[200] = heightMaps[88];
        heightMaps[216] = heightMaps[88];

        heightMaps[105] = heightMaps[89];
        heightMaps[121] = heightMaps[89];
        heightMaps[137] = heightMaps[89];
        heightMaps[153] = heightMaps[89];
        heightMaps[169] = heightMaps[89];
        heightMaps[185] = heightMaps[89];
        heightMaps[201] = heightMaps[89];
        heightMaps[217] = heightMaps[89];

        heightMaps[106] = heightMaps[90];
        heightMaps[122] = heightMaps[90];
        heightMaps[138] = heightMaps[90];
        heightMaps[154] = heightMaps[90];
        heightMaps[170] = heightMaps[90];
        heightMaps[186] = heightMaps[90];
        heightMaps[202] = heightMaps[90];
        heightMaps[218] = heightMaps[90];

        heightMaps[107] = heightMaps[91];
        heightMaps[123] = heightMaps[91];
        heightMaps[139] = heightMaps[91];
        heightMaps[155] = heightMaps[91];
        heightMaps[171] = heightMaps[91];
        heightMaps[187] = heightMaps[91];
        heightMaps[203] = heightMaps[91];
        heightMaps[219] = heightMaps[91];

        heightMaps[108] = heightMaps[92];
        heightMaps[124] = heightMaps[92];
        heightMaps[140] = heightMaps[92];
        heightMaps[156] = heightMaps[92];
        heightMaps[172] = heightMaps[92];
        heightMaps[188] = heightMaps[92];
        heightMaps[204] = heightMaps[92];
        heightMaps[220] = heightMaps[92];

        heightMaps[109] = heightMaps[93];
        heightMaps[125] = heightMaps[93];
        heightMaps[141] = heightMaps[93];
        heightMaps[157] = heightMaps[93];
        heightMaps[173] = heightMaps[93];
        heightMaps[189] = heightMaps[93];
        heightMaps[205] = heightMaps[93];
        heightMaps[221] = heightMaps[93];

        //last section
        heightMaps[222] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 464 + ".map");
        // Ids 464 and 472 are not in either slope table, so they get their own files at slots 222
        // and 223. Slots 224 to 229 were filled above by reusing earlier maps.
        heightMaps[223] = ResourceLoader.loadBytes("/Maps/HeightMaps/tile" + 472 + ".map");
    }
}

package com.taltavik.game;

import com.taltavik.engine.Logger;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.SpriteFrame;

/**
 * The trig tables hold whole degrees from 0 to 90; the other quadrants are derived from them.
 */
public final class MathUtil {
    static float[] sinTable = new float[91]; //For 0 to 90 degrees
    static float[] cosTable = new float[91]; //For 0 to 90 degrees
    static float[] tanTable = new float[91]; //For 0 to 90 degrees
    private static int[] stateHashes = new int[0];
    private static String[] stateNames = new String[0];

    static {
        // 91 entries make index 90 valid. tan(90°) is a huge finite value here, which keeps
        // tanTable increasing for the binary search in atanDegrees.
        for (int d = 0; d  <= 90; d++) {
            sinTable[d] = (float) Math.sin(d * Math.PI / 180);
            cosTable[d] = (float) Math.cos(d * Math.PI / 180);
            tanTable[d] = (float) Math.tan(d * Math.PI / 180);
        }
    }

    /**
     * Each grow helper allocates a copy one slot longer, and the new last slot is null or 0.
     * Appending n items this way copies O(n²) elements.
     */
    public static int[][] growIntMatrix(int[][] previousArray) {
        int[][] newArray = new int[previousArray.length + 1][];

        //Copy the old array to newArray
        System.arraycopy(previousArray, 0, newArray, 0, previousArray.length);

        return newArray;
    }

    public static int[] growIntArray(int[] previousArray) {
        int[] newArray = new int[(previousArray.length + 1)];

        //Copy the old array to newArray
        System.arraycopy(previousArray, 0, newArray, 0, previousArray.length);

        return newArray;
    }

    public static SpriteFrame[][] growFrameMatrix(SpriteFrame[][] previousArray) {
        SpriteFrame[][] newArray = new SpriteFrame[previousArray.length + 1][];

        //Copy the old array to newArray
        System.arraycopy(previousArray, 0, newArray, 0, previousArray.length);

        return newArray;
    }

    public static boolean containsShort(short[] list, int val) {

        boolean contains = false;
        short i = 0;
        while (i < list.length) {
            if (list[i] == val) {
                contains = true;
                break;
            }

            i++;
        }

        return contains;
    }


    /**
     * @param degrees : Angle in degrees
     * @return : Cosine of the angle, taken from the lookup tables
     */
    public static float cosDegrees(float degrees) {
        // Returns the cosine, truncated to whole degrees. For example, 120
        // gives -sin 30 = -0.5 = cos 120, and 200 gives -cos 20 = cos 200.
        degrees = normalizeAngle(degrees);

        float toReturn = 0;
        if (degrees > 90) {
            float shifted = normalizeAngle(degrees - 90);
            toReturn = -(shifted > 90 ? cosDegrees(shifted - 90) : sinTable[(int) shifted]);
        } else {
            toReturn = cosTable[(int) degrees];
        }
        return toReturn;
    }

    /**
     * @param adj : Length of the adjacent side
     * @param opp : Length of the opposite side
     * @return : Arctan in whole degrees, or -1 if no table entry is found
     */
    public static float atanDegrees(float adj, float opp) {
        float[] arr = tanTable;
        // Only the magnitude of the ratio is used, so quadrant is lost and the result is 0 to 90
        // or -1. For example, adj 1 and opp 1 give 45.
        float val = (float) Math.abs(opp / adj);
        int n = arr.length - 1;

        int low = 0;
        int high = n, mid = -1;

        while (low <= high) {
            mid = (low + high) / 2;
            if (val == arr[mid]) {
                return mid;
            } else if (val > arr[mid]) {
                low = mid + 1;
                // A ratio past the last entry, e.g. the infinite one of a zero adjacent side, is 90.
                if (low > n) return n;
                // When val lies between two adjacent entries, the nearer degree is returned
                // instead of searching on.
                if (val < arr[low]) {
                    if (arr[low] - val < val - arr[mid])
                        mid++;
                    return mid;
                }
            } else if (val < arr[mid]) {
                high = mid - 1;
                if (val > arr[high]) {
                    if (val - arr[high] < arr[mid] - val) {
                        mid--;
                    }
                    return mid;
                }
            } else {
                // A ratio that is not a number (both sides zero) matches no entry.
                break;
            }
        }
        return -1;
    }

    /**
     * Maps any angle into [0, 360). For example, 725 gives 5, -30 gives 330, and -360 gives 0.
     */
    private static float normalizeAngle(float degrees) {
        if (degrees >= 360) {
            int wholes = (int) (degrees / 360);
            degrees -= wholes * 360;
        }

        if (degrees < 0) {
            int wholes = (int) (-degrees / 360 + 1);
            degrees += wholes * 360;

            if (degrees == 360)
                degrees = 0;
        }
        return degrees;
    }

    /**
     * Both arrays grow in step, so stateHashes[i] belongs to stateNames[i]. A repeated name is
     * appended again, and nameForHash returns the first match.
     */
    public static int registerState(String stateName) {
        int hashValue = PlatformService.hashString(stateName);
        Logger.logObject("State: " + stateName + ", Hash: " + hashValue);
        String[] newArray = new String[stateNames.length + 1];

        System.arraycopy(stateNames, 0, newArray, 0, stateNames.length);
        stateNames = newArray;
        stateNames[stateNames.length - 1] = stateName;

        stateHashes = growIntArray(stateHashes);
        stateHashes[stateHashes.length - 1] = hashValue;
        return hashValue;
    }

    /**
     * After a reset, every lookup in nameForHash misses and returns null.
     */
    public static void resetStates() {
        stateHashes = null;
        stateNames = null;
        stateHashes = new int[0];
        stateNames = new String[0];
    }

    public static String nameForHash(int hashValue) {

        int len = stateHashes.length;
        boolean found = false;
        int x = 0;

        while (x < len) {
            if (stateHashes[x] == hashValue) {
                found = true;
                break;
            }

            x++;
        }

        // An unregistered hash has no name.
        if (!found) {
            return null;
        }

        return stateNames[x];
    }

    public static float clampFloat(float x, float min, float max) {
        if (x <= min) {
            return min;
        }

        if (x >= max) {
            return max;
        }

        return x;
    }


    /**
     * This method moves a value from current value to target by given delta, and does not exceeds target.
     *
     * @param current Current value
     * @param target  Target to which the current should move
     * @param step    The movement effected from current value
     */
    public static float moveTowards(float current, float target, float step) {
        if (current == target) {
            return current;
        } else {
            // Expects a non-negative step. Overshoot snaps to target: current 5, target 6, step 3
            // gives 6.
            int sign = target < current ? -1 : 1;

            float result = current + (sign * step);
            if (sign == 1 && result >= target) {
                return target;
            } else if (sign == -1 && result <= target) {
                return target;
            } else {
                return result;
            }
        }
    }

    /**
     * The list must be sorted ascending for the binary search to find values.
     */
    public static boolean containsSortedShort(short[] list, int val) {
        if (list.length == 0)
            return false;

        int low = 0;
        int high = list.length - 1;
        while (low <= high) {
            int mid = (low + high) / 2;
            if (val > list[mid]) {
                low = mid + 1;
            } else if (val < list[mid]) {
                high = mid - 1;
            } else {
                //target found
                return true;
            }
        }

        return false;
    }

    /**
     * The list must be sorted ascending. With duplicates, any one of the matching indices may be
     * returned.
     */
    public static int indexOfSortedInt(int[] list, int val) {
        if (list.length == 0)
            return -1;

        int low = 0;
        int high = list.length - 1;
        while (low <= high) {
            int mid = (low + high) / 2;
            if (val > list[mid]) {
                low = mid + 1;
            } else if (val < list[mid]) {
                high = mid - 1;
            } else {
                //target found
                return mid;
            }
        }

        return -1;
    }
}

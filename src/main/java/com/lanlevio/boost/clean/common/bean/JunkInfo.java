/*
 * Holds one scan entry's data as plain mutable fields: sizes, counts, display text, flags and an
 * untyped extras map. Most fields are public or package-private, so code is expected to read and
 * write them directly. The few private fields are reached through the getters and setters below.
 * clone and duplicate both return a shallow field-by-field copy. Because of that, a copy and its
 * source share the same String and Map objects. No method checks ranges or nulls, so any value a
 * caller stores is kept as given.
 */
package com.lanlevio.boost.clean.common.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Implementing Cloneable is what lets super.clone in duplicate succeed. Serializable lets
 * instances go through Java serialization, which also needs whatever the raw extras map holds to
 * be serializable.
 */
public class JunkInfo implements Serializable, Cloneable {

    /**
     * rank
     */
    public int rank;

    /**
     * count
     */
    public int count;

    /**
     * memory size in bytes
     */
    long memorySize;

    /**
     * path
     */
    String path;

    /**
     * package Name
     */
    public String packageName;

    /**
     * label
     */
    public String label = "";

    /**
     * level
     */
    private int level;

    /**
     * ratio
     */
    private float ratio;

    /**
     * selected
     */
    public boolean selected;

    /**
     * checked
     */
    boolean checked;

    /**
     * hidden
     */
    boolean hidden;

    /**
     * enabled
     */
    public boolean enabled;

    /**
     * visible
     */
    public boolean visible;

    /**
     * desc
     */
    public String desc;

    /**
     * weight
     */
    public int weight;

    /**
     * extras
     */
    public Map extras;

    /**
     * index
     */
    public int index;

    /**
     * sizeText
     */
    String sizeText = "0";

    /**
     * countText
     */
    String countText = "0";

    /**
     * timeText
     */
    String timeText = "0";

    /**
     * sizeBytes
     */
    long sizeBytes;

    /**
     * cacheBytes
     */
    long cacheBytes;

    /**
     * scanned
     */
    boolean scanned;

    /**
     * status
     */
    int status;

    /**
     * reclaimable
     */
    long reclaimable;

    /**
     * firstSeen
     */
    long firstSeen;

    /**
     * lastSeen
     */
    long lastSeen;

    /**
     * dirty
     */
    boolean dirty;

    /**
     * title
     */
    public String title = "";

    /**
     * expanded
     */
    boolean expanded;

    /**
     * removable
     */
    boolean removable;

    /**
     * system
     */
    boolean system;

    /**
     * locked
     */
    boolean locked;

    /**
     * totalSize
     */
    public long totalSize;

    /**
     * freeSize
     */
    public long freeSize;

    /**
     * cacheSize
     */
    public long cacheSize;

    /**
     * dataSize
     */
    public long dataSize;

    /**
     * apkSize
     */
    public long apkSize;

    /**
     * residualSize
     */
    public long residualSize;

    /**
     * obsoleteSize
     */
    public long obsoleteSize;

    /**
     * tempSize
     */
    public long tempSize;

    /**
     * logSize
     */
    public long logSize;

    /**
     * category
     */
    public int category;

    /**
     * expandable
     */
    public boolean expandable;

    /**
     * subtitle
     */
    public String subtitle = "";

    /**
     * sortOrder
     */
    public int sortOrder;

    /**********************************************************
     * <p>Description: duplicate
     * <p>param:
     * <p>return:
     **********************************************************/
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to duplicate, so clone and duplicate always return the same kind of copy. The
        // throws clause is never exercised here, because duplicate catches the exception itself.
        return duplicate();
    }

    /**********************************************************
     * <p>Description: duplicate
     * <p>param:
     * <p>return:
     **********************************************************/
    public final JunkInfo duplicate() {
        // Stays null only if super.clone fails, and in that case null is what callers receive.
        JunkInfo item = null;
        try {
            // Object.clone copies every field value. Primitives are duplicated, but label, path,
            // extras and the other references point to the same objects in both instances, so
            // putting into the copy's extras map also changes the original's.
            item = (JunkInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Object.clone throws this only for classes that do not implement Cloneable. This
            // class and all its subclasses implement it, so this branch is not reached for
            // instances of this class.
            e.printStackTrace();
        }
        return item;
    }

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final int getCount() {
        // Returns the public count field, so a direct write to count is seen here at once.
        return this.count;
    }

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final long getMemorySize() {
        // memorySize has no initializer, so it reads 0 until setMemorySize or package code assigns
        // it.
        return this.memorySize;
    }

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final String getPath() {
        // path has no initializer, so this returns null until setPath or package code stores a
        // value.
        return this.path;
    }

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final String getPackageName() {
        return this.packageName;
    }

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final String getLabel() {
        // Starts as "" from the field initializer, but setLabel stores whatever it is given,
        // including null.
        return this.label;
    }

    /**********************************************************
     * <p>Description: getter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final int getLevel() {
        // level is private, so setLevel is the only way shown to change what this returns.
        return this.level;
    }

    /**********************************************************
     * <p>Description: setter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final void setRatio(float value) {
        // Stored as given with no range check. A ratio outside 0 to 1, NaN or a negative value are
        // all accepted.
        this.ratio = value;
    }

    /**********************************************************
     * <p>Description: setter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final void setMemorySize(long value) {
        // Accepts any long, including negatives. Nothing here ties this value to sizeBytes or the
        // other size fields.
        this.memorySize = value;
    }

    /**********************************************************
     * <p>Description: setter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final void setPath(String value) {
        this.path = value;
    }

    /**********************************************************
     * <p>Description: setter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final void setLabel(String value) {
        // No null check, so after setLabel(null) getLabel returns null instead of the initial "".
        this.label = value;
    }

    /**********************************************************
     * <p>Description: setter
     * <p>param:
     * <p>return:
     **********************************************************/
    public final void setLevel(int value) {
        this.level = value;
    }
}

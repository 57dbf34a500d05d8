/*
 * Data holder for one action card on the result screen: icon, title, summary, button text,
 * highlight flag with extra text, a tag and a click listener. BaseCleanActivity fills it through
 * setters and its ResultItemHolder reads it through getters when binding a card.
 */
package com.lanlevio.boost.clean.common;

import android.view.View;

class ResultItem {
    /**
     * Defaults to 0 until set, which passes the non-negative check in setImageIfPresent.
     */
    private int iconResId;
    private String title;
    private String summary;
    private String buttonText;
    private boolean highlighted;
    private String extraText;

    private String tag;
    /**
     * Attached to the card's root view on every bind; null leaves the card with no click action.
     */
    private View.OnClickListener clickListener;


    public ResultItem() {


    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getButtonText() {
        return buttonText;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public String getExtraText() {
        return extraText;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

        public void setClickListener(View.OnClickListener listener) {
            this.clickListener = listener;

        }

        public void setHighlighted(boolean b) {
            this.highlighted = b;

        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTitle(String string) {
            this.title = string;

        }

        public void setSummary(String string) {
            this.summary = string;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public void setButtonText(String string) {
            this.buttonText = string;
        }

    }

/*
 * Serializable value that marks one styled character range of a title, with public fields that
 * callers read and write directly.
 */
package cn.com.miroro.mobile.coupon;

import java.io.Serializable;

/**
 * One span of a DiscountItemTitle: the characters [start, end) of the title, shown in the text
 * appearance style.
 */
public class TitleSection implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Inclusive start index; end is exclusive, so the range covers end - start characters, e.g. 2
     * and 5 cover three characters.
     */
    public int start;
    public int end;
    public int style;

    public TitleSection(int start, int end, int style) {
        this.start = start;
        this.end = end;
        this.style = style;
    }
}

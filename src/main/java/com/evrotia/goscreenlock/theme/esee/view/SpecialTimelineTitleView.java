/*
 * Breaks a title into lines by measuring each character with a Paint. It then builds one TextView
 * per line, stacked with relative-layout rules, and follows them with an icon-and-divider strip.
 * The owner calls setWrappedText with the available width. The first call with a non-zero width
 * does the work and fixes maxWidth, so later calls return at once. enableDivider has to come
 * before that call to add a full-width rule under the strip, while the icon and divider can be
 * changed at any time.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.esee.R;
import com.evrotia.weixun.settings.prefs.LockerSettings;

import java.util.Vector;

public class SpecialTimelineTitleView extends RelativeLayout {
    
    private String text;
    private Paint paint;
    /**
     * Holds the wrapped lines in order; setWrappedText fills it and then reads it back to create
     * one TextView per line.
     */
    private Vector lines;
    private int textSize;
    
    private int lineCount = 0;
    /**
     * Zero until the first successful wrap. A positive value means the line views have already
     * been built.
     */
    private int maxWidth = 0;
    /**
     * Full height of one text line, used as the strip's height when the strip drops below the last
     * line.
     */
    private int lineHeight;

    private ImageView iconView;
    private View dividerView;

    private boolean dividerEnabled;
    
    public SpecialTimelineTitleView(Context context) {
        super(context);
        init();
    }

    public SpecialTimelineTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.special_timeline_title, this);

        lines = new Vector();
        paint = new Paint();
        paint.setAntiAlias(true);
        textSize = LockerSettings.getInstance().getSpecialsTimeLineTitleSize();
        paint.setTextSize(textSize);

        iconView = new ImageView(getContext());
        // These are LinearLayout parameters because the icon goes inside a horizontal LinearLayout
        // strip later on.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        iconView.setImageResource(R.drawable.special_export_icon);
        iconView.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.line_height));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.special_timeline_export_image_padding) / 2;
        dividerView = new View(getContext());
        dividerView.setLayoutParams(params);
        dividerView.setBackgroundColor(0x33FFFFFF);

        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the whole line height, rounded up to
        // whole pixels.
        lineHeight = (int)Math.ceil(fm.descent - fm.ascent);
    }

    public final void enableDivider() {
        dividerEnabled = true;
    }
    
    public final void setWrappedText(CharSequence text, int width) {
        if (maxWidth > 0 || width == 0) {
            // already wrapped, or no width to wrap into
            return;
        }
        // text must be non-null. It is converted to a String for the substring calls.
        this.text = text.toString();
        maxWidth = width;
        int sum = 0;
        int start = 0, end = text.length(), size;
        // Adds up each character's width, rounded up. A newline ends the line at once. When a
        // character pushes the sum past maxWidth, that character decides where the break goes. i
        // is then moved back so the loop's increment resumes at the first character of the new
        // line.
        for (int i = 0; i < end; i++) {
            char c = text.charAt(i);
            float[] ws = new float[1];
            String ch = String.valueOf(c);
            paint.getTextWidths(ch, ws);
            if (c == '\n') {
                lineCount ++;
                lines.addElement(this.text.substring(start, i));
                start = i + 1;
                sum = 0;
            } else {
                sum += (int)Math.ceil(ws[0]);
                if (sum > maxWidth) {
                    // Punctuation never starts a line alone: the line ends before the preceding
                    // character, which moves down with it. The last four characters are given as
                    // Unicode escapes.
                    boolean flag = (c == ' ') || (c == '.') || (c == '-') || (c == ',') || (c == ':') || (c == ';')
                                || (c == "\uff0c".charAt(0)) || (c == "\u3002".charAt(0))
                                    || (c == "\uff1a".charAt(0)) || (c == "\uff1b".charAt(0));
                    if (flag) {
                        lineCount ++;
                        lines.addElement(this.text.substring(start, i-1));
                        start = i-1;
                        sum = 0;
                        i = i - 2;
                    } else if (isLetter(c)){
                        int count = 0;
                        for (int j=i-1; j>=0; j--) {
                            char c0 = text.charAt(j);
                            if (isLetter(c0)) {
                                count ++;
                            } else {
                                break;
                            }
                        }
                        
                        lineCount ++;
                        if (i-count <= start) {
                            lines.addElement(this.text.substring(start, i-1));
                            start = i - 1;
                            sum = 0;
                            i = i - 2;
                        } else {
                            lines.addElement(this.text.substring(start, i-count));
                            start = i-count;
                            sum = 0;
                            i = i-count-1;
                        }
                    } else if (Character.isDigit(c)) {
                        int count = 0;
                        for (int j=i-1; j>=0; j--) {
                            char c0 = text.charAt(j);
                            if (Character.isDigit(c0)) {
                                count ++;
                            } else {
                                break;
                            }
                        }
                        
                        if (i-count <= start) {
                            lines.addElement(this.text.substring(start, i-1));
                            start = i - 1;
                            sum = 0;
                            i = i - 2;
                        } else {
                            lineCount ++;
                            lines.addElement(this.text.substring(start, i-count));
                            start = i-count;
                            sum = 0;
                            i = i-count-1;
                        }
                    } else {
                        lineCount ++;
                        lines.addElement(this.text.substring(start, i));
                        sum = 0;
                        start = i;
                        i = i - 1;
                    }
                } else if (i == end - 1) {
                    lineCount ++;
                    lines.addElement(this.text.substring(start, end));
                }
            }
        }
        
        // add views
        TextView tempView = null;
        int id = 0;
        // Line views get ids 1 to n. Each line after the first is placed below the view whose id
        // equals its own index.
        for (int i=0; i<lines.size(); i++) {
            tempView = new TextView(getContext());
            tempView.setText(lines.elementAt(i).toString());
            tempView.setTextColor(0xFFFFFFFF);
            id = i + 1;
            tempView.setId(id);
            tempView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            if (i != 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, i);
                tempView.setLayoutParams(params);
            }
            
            addView(tempView);
        }
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        size = (int)paint.measureText(lines.elementAt(lines.size() - 1).toString());
        int leftPadding = getResources().getDimensionPixelSize(R.dimen.special_timeline_export_image_padding);
        // The strip sits to the right of the last line when the space left holds the padding plus
        // the icon width, and otherwise drops below it. With width 300, a last line of 250,
        // padding 10 and icon width 30, 50 ≥ 40, so the strip stays on the same line.
        if (width - size < leftPadding + getResources().getDimensionPixelSize(R.dimen.special_timeline_export_image_width)) {
            params.addRule(RelativeLayout.BELOW, id);
            params.addRule(RelativeLayout.ALIGN_LEFT, id);
            params.height = lineHeight;
        } else {
            params.addRule(RelativeLayout.ALIGN_TOP, id);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, id);
            params.addRule(RelativeLayout.RIGHT_OF, id);
        }
        
        params.leftMargin = leftPadding;
        LinearLayout layout = new LinearLayout(getContext());
        // Adding 20 to the last line id keeps the strip's id above every line id.
        id = id + 20;
        layout.setId(id);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(iconView);
        layout.addView(dividerView);
        addView(layout);
        
        if (dividerEnabled) {
            params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.line_height));
            params.addRule(RelativeLayout.BELOW, layout.getId());
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.special_timeline_article_line_top_padding);
            View v = new View(getContext());
            v.setLayoutParams(params);
            v.setBackgroundColor(0x33FFFFFF);
            addView(v);
        }
    }
    
    public final void setIconResource(int resource) {
        if (iconView != null) {
            iconView.setImageResource(resource);
        }
    }
    
    public final void setDividerVisibility(int visibility) {
        if (dividerView != null) {
            dividerView.setVisibility(visibility);
        }
    }
    
    public final void hideIcon() {
        if (iconView != null) {
            iconView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only cased letters count here, so scripts without case, such as CJK, take the other break
     * path.
     */
    private static boolean isLetter(char c) {
        return Character.isUpperCase(c) || Character.isLowerCase(c);
     }

}

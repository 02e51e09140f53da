/*
 * Custom-wrapping text view: setWrappedText measures each character with its own Paint, splits the
 * text into the lines vector and sets the view height, and onDraw draws those lines without
 * calling TextView's own drawing. setTextSize, setTextColor and setLineSpacing feed only that
 * Paint and the spacing field, so they have to be called before setWrappedText for the measured
 * metrics to match. measureLine exposes the second line's width and the per-line block sizes.
 */
package com.evrotia.goscreenlock.theme.esee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Vector;

public class NewsTextView extends TextView {

    /**
     * drawX stays 0 here; drawY is the first baseline, set to the line height.
     */
    private float drawX = 0f;
    private float drawY = 0f;
    private int wrapWidth = 0;

    private float lineHeightF = 0f;
    /**
     * Descent rounded up, added to the block height in measureLine.
     */
    private int topBdear = 0;
    /**
     * Distance between baselines: ceil(descent - ascent) plus lineSpacingExtra.
     */
    private int lineBlockHeight = 0;
    private int lineCount = 0;
    private int topline = 0;
    private float textSizeValue = 0f;

    private int lineSpacingExtra = 0;
    private int textColor = 0x000000;

    private Vector lines = new Vector();
    private Paint paint = new Paint();
    private String text;

    public NewsTextView(Context context, AttributeSet attr) {
        super(context, attr);
        paint.setAntiAlias(true);
    }

    /**
     * Wraps on '\n' or when the summed ceil widths exceed width; on overflow it moves back and
     * rescans by resetting i, because the loop's i++ runs after each step.
     */
    public final void setWrappedText(int width, CharSequence charSeq) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        lineHeightF = (int) Math.ceil((double) (fm.descent - fm.ascent));
        topBdear = (int) Math.ceil((double) fm.descent);
        lineBlockHeight = (int) ((double) lineSpacingExtra + Math.ceil((double) (fm.descent - fm.ascent)));
        wrapWidth = width;
        text = charSeq.toString();

        lines.clear();
        int length = text.length();
        int character;
        int currentIndex = 0;
        int lengthOfSingleLine = 0;

        for(int i=0; i<length; i++) {
        	char ch = text.charAt(i);
        	float[] buffer = new float[1];
        	String s1 = String.valueOf(ch);
        	paint.getTextWidths(s1,buffer);
            if ( ch == '\n') {
            	lineCount++;
            	lines.addElement(text.substring(currentIndex, i));
            	currentIndex = i+1;
            	lengthOfSingleLine = 0;                
            } else {
            	character = (int) Math.ceil(buffer[0]);
            	lengthOfSingleLine+=character;
            	// On overflow at punctuation, the line ends two characters back and the rescan
            	// starts one character before it, so that character and the punctuation begin the
            	// next line together; e.g. "ab," overflowing at ',' gives "a" then "b,".
            	if (lengthOfSingleLine > wrapWidth) {
            		boolean punc = false;
            		if(ch == ' ' || ch == '.' || ch == '-' || ch == ',' || ch == ':' || ch == ';' || 
            			   ch == "，".charAt(0) || ch == "。".charAt(0) || ch == "：".charAt(0) || ch == "；".charAt(0)) {
            			punc = true;
            		}
            		if(punc) {
            			lineCount++;
            			lines.addElement(text.substring(currentIndex, i-1));
            			currentIndex = i-1;
            			lengthOfSingleLine = 0;
            			i-=2;
            		
            		} else {
                		//letter
                        if(isLetter(ch)) {
                            // offset counts the letters directly before ch, and the cut moves back
                            // to the start of that word; e.g. "go home" overflowing at 'm' gives
                            // offset 2, line "go " and a rescan from 'h'.
                            int offset = 0;
                            for (int d=i-1;d>=0;d--){
                                char single = text.charAt(d);
                                if(isLetter(single)){
                                	offset++;
                                }else {
									break;
								}
                            }
                            lineCount++;
                            // A word reaching back to the line start cannot move down, so it is split one
                            // character early instead.
                            if (i-offset <= currentIndex) { //对于长单词在第一行的情况
                            	lines.addElement(text.substring(currentIndex, i-1));
                            	currentIndex = i-1;
                            	lengthOfSingleLine = 0;
                            	i-=2;
                            } else {
                            	lines.addElement(text.substring(currentIndex, i-offset));
                            	currentIndex = i-offset;		
                            	lengthOfSingleLine = 0;
                            	i-=offset+1;
                            }
                        } else if (Character.isDigit(ch)) {
                            int offset = 0;
                            for (int d=i-1;d>=0;d--){
                                char single = text.charAt(d);
                                if(Character.isDigit(single)){
                                	offset++;
                                }else {
									break;
								}
                            }
                            if (i-offset <= currentIndex) { //对于长单词在第一行的情况
                            	lines.addElement(text.substring(currentIndex, i-1));
                            	currentIndex = i-1;
                            	lengthOfSingleLine = 0;
                            	i-=2;
                            } else {
                            	lineCount++;
                            	lines.addElement(text.substring(currentIndex, i-offset));
                            	currentIndex = i-offset;		
                            	lengthOfSingleLine = 0;
                            	i-=offset+1;
                            }
                        } else {
                            //other
                        	lineCount++;
                        	// Other characters, such as caseless ideographs, break right before
                        	// the overflowing one.
                        	lines.addElement(text.substring(currentIndex, i));
                        	currentIndex = i;
                        	lengthOfSingleLine = 0;
                        	i--;
                        }            			
            		}
            	} else {
            		// The last line is added only when the final character is reached without
            		// overflow; a trailing '\n' adds no empty line.
            		if(i==length-1) {
            			lineCount++;
            			lines.addElement(text.substring(currentIndex, length));
            		}
            	}
            }      
        }
        

        drawY = lineHeightF;
        // Height is the first baseline plus one block per line minus one spacing, e.g. line height
        // 30, spacing 6 and three lines give 30 + 108 - 6 = 132.
        int h = (int) drawY + lineBlockHeight * lines.size() - lineSpacingExtra;
        this.setHeight(h);
    }

    @Override
    public void setTextSize (float textSize) {
        // Only the private paint is resized; super.setTextSize is not called.
        textSizeValue = textSize;
  
        paint.setTextSize(textSizeValue);
    }

    @Override
    public CharSequence getText() {
        // Once wrapped text is set it is returned in place of TextView's own text.
        return text == null ? super.getText() : text.toString();
    }

    @Override
    public void setLineSpacing (float add, float mult) {
        // Only the extra spacing is kept, truncated to int; the multiplier is ignored.
        lineSpacingExtra = (int) add;
    }

    @Override
    public void setTextColor (int color) {
        textColor = color;
        paint.setColor(textColor);
        postInvalidate();
    }

    public final float[] measureLine() {
        // result[0] is the width of the second line, 0 when there is one line or none, [1] the
        // line block height and [2] the block plus descent.
        float[] result = new float[3]; float width = 0.0F;
        // The width is that of the second line, which a one-line text does not have.
        if (this.lines.size() > 1)
          width = this.paint.measureText((String)this.lines.elementAt(1));
        result[0] = width;
        result[1] = this.lineBlockHeight;
        result[2] = (this.lineBlockHeight + this.topBdear);
        return result;
      }

      @Override
      protected void onDraw(Canvas canvas)
      {
        int i = this.topline; 
        int j = 0;
        while (i < this.lines.size()) {
          // Line j is drawn at drawY plus j blocks, starting from the line at topline.
          canvas.drawText((String)this.lines.elementAt(i), this.drawX, this.drawY + this.lineBlockHeight * j, this.paint);
          i++; j++;
        }
      }

      private static boolean isLetter(char ch)
      {
        // Only cased letters count, so ideographs and digits fall to the other branches of
        // setWrappedText.
        return (Character.isUpperCase(ch)) || (Character.isLowerCase(ch));
      }
}

/*
 * Decides whether the platform font draws an emoji sequence properly, and renders sequences to
 * bitmaps. Each thread gets its own TextMeasureHelper from currentState, holding the TextView,
 * canvas, scratch rectangles and bitmap buffers used for measuring and drawing. isEligible
 * compares bounds and pixels against reference code points to reject empty or fallback output, and
 * accepts tests whether skin tones change the drawing. clear drops the calling thread's state, so
 * the next call rebuilds it.
 */
package com.qualezo.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.widget.TextView;

import com.qualezo.lib.util.ViewUtil;

public class EmojiSourceFont implements ItemProcessor
{
    public ThreadLocal<TextMeasureHelper> threadState;
    public TypefaceHolder config;
    public EmojiSourceFont(final TypefaceHolder config) {
        this.threadState = new ThreadLocal<>();
        this.config = config;
    }
    
    @Override
    public CachedBitmap resolve(final EmojiSequence sequence) {
        final TextMeasureHelper data = this.currentState();
        final String asString = sequence.asString();
        // Returns null when rendering fails. Otherwise it returns the same widthCache object on
        // every call from this thread, and later renders on the thread draw into it again.
        return this.renderToBitmap(asString, data.widthCache, data);
    }
    
    @Override
    public boolean isEligible(final EmojiSequence sequence) {
        AppLog.instance.trace("EmojiSourceFont.supports");
        final String asString = sequence.asString();
        final TextMeasureHelper data = this.currentState();
        
        // Reference bounds are measured once per thread and kept in the helper for later calls.
        if (data.textBounds == null) {
            data.textBounds = new Rect();
            this.measureTextBounds(StringUtils.fromCodePoint(74923), data.textBounds);
        }
        
        if (data.drawBounds == null) {
            data.drawBounds = new Rect();
            this.measureTextBounds(StringUtils.fromCodePoint(128512), data.drawBounds);
        }
        
        this.measureTextBounds(asString, data.tempRect);
        
        // If the bounds for the string are 0x0, then assume we don't support that string
        if (data.tempRect.width() == 0 || data.tempRect.height() == 0) {
            return false;
        }
        
        // If the bounds equal those of the reference glyph, identical rendered pixels mean the string is not supported
        if (data.textBounds.width() == data.tempRect.width() && data.textBounds.height() == data.tempRect.height()) {
            // The sequence is rendered into widthCache. The reference glyph's pixels are rendered
            // into glyphCache once per thread.
            this.renderToBitmap(asString, data.widthCache, data);
            
            if (data.glyphCache == null) {
                data.glyphCache = new CachedBitmap();
                this.renderToBitmap(StringUtils.fromCodePoint(74923), data.glyphCache, data);
            }
            
            if (data.glyphCache.sameAs(data.widthCache)) {
                return false;
            }
        }
        // A sequence of several code points must not be more than 1.3 times as wide as a single emoji
        else if (Character.codePointCount(asString, 0, asString.length()) > 1) {
            // Example: a reference width of 40 allows up to 52 pixels, so a sequence 60 pixels
            // wide is rejected.
            if (data.tempRect.width() > data.drawBounds.width() * 1.3) {
                return false;
            }
        }
        
        return true;
    }
    
    @Override
    public boolean accepts(final EmojiSequence sequence) {
        final TextMeasureHelper data = this.currentState();
        
        // KitKat and older always report false.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return false;
        }
        
        // copyFrom is called again before the second tone, so both strings start from the same
        // sequence.
        data.paintState.copyFrom(sequence);
        data.paintState.withSkinTone(0);
        final String asString = data.paintState.asString();
        data.paintState.copyFrom(sequence);
        data.paintState.withSkinTone(127999);
        final String asString2 = data.paintState.asString();
        this.measureTextBounds(asString, data.tempRect);
        this.measureTextBounds(asString2, data.clipRect);
        
        // Differing widths reject at once. Equal widths are then compared pixel by pixel, and only
        // differing pixels return true.
        if (data.tempRect.width() != data.clipRect.width()) {
            return false;
        }
        
        this.renderToBitmap(asString, data.widthCache, data);
        this.renderToBitmap(asString2, data.heightCache, data);
        return !data.widthCache.sameAs(data.heightCache);
    }
    
    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }
    
    public final void measureTextBounds(final String text, final Rect out) {
        this.currentState().textView.getPaint().getTextBounds(text, 0, text.length(), out);
    }
    
    public final CachedBitmap renderToBitmap(final String text, final CachedBitmap cache, final TextMeasureHelper data) {
        final TextView textView = data.textView;
        
        try {
            textView.setText(text);
            // Unspecified measure specs let the TextView size itself to the text.
            textView.measure(ViewUtil.unspecifiedMeasureSpec, ViewUtil.unspecifiedMeasureSpec);
            final int measuredWidth = textView.getMeasuredWidth();
            final int measuredHeight = textView.getMeasuredHeight();
            
            if (measuredWidth == 0 && measuredHeight == 0) {
                return null;
            }
            
            int n = measuredHeight;
            // When config.loaded is set, the buffer is square at the measured width: a 48 by 56
            // measure gives a 48 by 48 bitmap.
            if (this.config.loaded) {
                n = measuredWidth;
            }
            
            textView.layout(0, 0, measuredWidth, n);
            final Bitmap buffer = cache.getBitmap(measuredWidth, n);
            if (buffer == null) {
                return null;
            }
            
            final Canvas measureCanvas = data.measureCanvas;
            measureCanvas.setBitmap(buffer);
            measureCanvas.save();
            // Content is drawn shifted down by config.weight. save and restore keep that shift
            // from affecting later draws on the shared canvas.
            measureCanvas.translate(0.0f, this.config.weight);
            textView.draw(measureCanvas);
            measureCanvas.restore();
        }
        catch (NullPointerException ex) {
            return null;
        }
        catch (IllegalArgumentException ex) {
            return null;
        }
        
        return cache;
    }
    
    @Override
    public void clear() {
        this.threadState.remove();
    }
    
    public final TextMeasureHelper currentState() {
        TextMeasureHelper currentState = this.threadState.get();
        
        if (currentState == null) {
            // Created lazily on first use, so each thread works on its own views and buffers.
            currentState = new TextMeasureHelper(this.config);
            this.threadState.set(currentState);
        }
        
        return currentState;
    }
}

/*
 * Shared constant state for tinted drawables: changing-configuration flags, the wrapped drawable's
 * constant state, a tint list and a tint mode. Both newDrawable methods build a TintDrawableApi21
 * on API level 21 and above, and a TintDrawable below that, handing this state over.
 */
package com.qualezo.lib;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class TintDrawableState extends Drawable.ConstantState
{
    public int flags;
	public Drawable.ConstantState delegateState;
    public ColorStateList tint = null;
    public PorterDuff.Mode tintMode = TintDrawable.DEFAULT_TINT_MODE;
    
    /**
     * Copies field references from state, so the copy shares its delegate state and tint list. A
     * null state leaves flags 0, no delegate, no tint and the default tint mode.
     */
    public TintDrawableState(TintDrawableState state)
    {
    	if (state != null)
    	{
            flags = state.flags;
            delegateState = state.delegateState;
            tint = state.tint;
            tintMode = state.tintMode;
    	}
    }
    
	@Override
	public int getChangingConfigurations()
	{
		// Own flags are ORed with the delegate's, so a change that either side reacts to is
		// reported.
		return flags | (delegateState != null ? delegateState.getChangingConfigurations() : 0);
	}

	@Override
	public Drawable newDrawable()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            return new TintDrawableApi21(this, null);
        }
        return new TintDrawable(this, null);
	}

	@Override
	public Drawable newDrawable(Resources res)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            return new TintDrawableApi21(this, res);
        }
        return new TintDrawable(this, res);
	}
}

/*
 * Presents one contact as a name chip with an outline and a round photo, themed by a ColorItem.
 * The constructor fills in the name and finds the photo view. accept applies the theme, draws the
 * chip outline, builds the DrawableLoader and posts a WeakCallbackTask for this holder on the
 * contacts work handler. compute and onResult, the callback methods, read imageRequest and theme,
 * which only accept sets, so they rely on accept having run first.
 */
package com.qualezo.lib;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.util.ViewUtil;

public class ContactViewHolder2 extends BasePresenter implements WeakCallbackTask.Callback, ResultCallback2 {

    public Contact contact;
    public ColorItem theme;
    public RecipientList contactImageSource;
    public ImageView photoView;
    public TextView nameView;
    public DrawableLoader imageRequest;
    public final static float BORDER_WIDTH = CommonUtils2.minStrokeWidth;

    public ContactViewHolder2(ThemedActivity activity, ViewWrapper view, Contact contact) {
        super(activity);
        this.view = view;
        this.contact = contact;

        contactImageSource = new RecipientList(contact);

        nameView = (TextView) view.findViewById(R.id.contactName);
        // Shows the contact id for the user's own number; otherwise it shows the part of the raw
        // number that StringUtil.subString returns for bounds 11 and 15.
        nameView.setText(contact.isMyNumber() ? contact.getId() : StringUtil.subString(contact.rawNumber, 11, 15));

        photoView = (ImageView) view.findViewById(R.id.contactPhoto);
        // The tag lets code that holds only the view find this holder again.
        view.setTag(this);
    }

    @Override
    public Object compute(Object input) {
        Contact contact = (Contact) input;
        // Fills in the contact's fields, including the photo bytes, from the database using the
        // loader's source, so imageRequest must already exist.
        MessageDatabase.getInstance().resolveContact(contact, imageRequest.getSource());
        
        // When the bytes decode to a bitmap, the bitmap is clipped into a circle; otherwise the
        // loader's generated drawable for this recipient gets a ring in the theme color.
        Bitmap bitmap = BitmapUtils.decodeByteArray(contact.photo);
        Drawable drawable;
        if (bitmap != null) {
            drawable = CircleDrawable.fromBitmap(bitmap);
        }
        else {
            StrokedCircleDrawable strokedDrawable = new StrokedCircleDrawable(imageRequest.getDrawableForKey(contactImageSource));
            drawable = strokedDrawable;
            strokedDrawable.setRingColor(theme.color);
        }
        return drawable;
    }

    @Override
    public void onResult(Object input1, Object input2) {
        Contact contact = (Contact) input1;
        Drawable drawable = (Drawable) input2;

        // StateListDrawable uses the first state that matches, so the selected layer is added
        // first. It is a transparent ringed circle under the remove icon tinted with the text
        // color. Every other state falls through to the empty set added last and shows the
        // computed photo.
        StateListDrawable stateDrawable = new StateListDrawable();
        StrokedCircleDrawable ring = new StrokedCircleDrawable(new ColorDrawable(0));
        ring.setRingColor(theme.color);
        Drawable loadingDrawable = ThemeManager.getInstance().getFilteredDrawable(R.drawable.recipient_chip_remove, theme.textColor);
        Drawable[] layers = new Drawable[] {ring, loadingDrawable};
        stateDrawable.addState(new int[] { android.R.attr.state_selected }, new AvatarDrawable(layers));
        stateDrawable.addState(new int[0], drawable);
        photoView.setImageDrawable(stateDrawable);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        StringBuilders.appendHeader(this, sb, "[contact=");
        return StringBuilders.append(sb, contact, "]");
    }

    @Override
    public void accept(ColorItem theme) {
        this.theme = theme;

        // Measuring the parent with unspecified specs makes the name view report its natural size
        // before the outline is sized to it.
        View parent = (View) nameView.getParent();
        final int unspecified = ViewUtil.unspecifiedMeasureSpec;
        parent.measure(unspecified, unspecified);

        int width = nameView.getMeasuredWidth();
        int height = nameView.getMeasuredHeight();
        float halfStrokeWidth = BORDER_WIDTH / 2.0f;
        // The radius is half the height minus the border: a 40 px tall view with a border of 2
        // gets a radius of 18.
        float radius = (height / 2.0f) - BORDER_WIDTH;
        Path path = new Path();
        // The rect starts half a stroke in and stops a full stroke short of the far edges: width
        // 100, height 40 and border 2 give 1,1 to 98,38.
        path.addRoundRect(new RectF(halfStrokeWidth, halfStrokeWidth, width - BORDER_WIDTH, height - BORDER_WIDTH), radius, radius, Path.Direction.CW);
        // The standard size equals the measured size, so the path is drawn at one-to-one scale
        // while the view keeps that size.
        PathShape pathShape = new PathShape(path, width, height);
        ShapeDrawable bg = new ShapeDrawable(pathShape);
        Paint strokePaint = bg.getPaint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(BORDER_WIDTH);
        strokePaint.setColor(this.theme.color);
        // The outline layer sits under a ripple in the theme background color, which is given the
        // outline's shape twice.
        nameView.setBackgroundDrawable(new AvatarDrawable(new Drawable[] {bg, ViewThemer.getInstance().createRippleDrawable(
                ViewThemer.SHAPE_NONE,
                theme.backgroundColor,
                bg.getShape(),
                bg.getShape())}));
        nameView.setTextColor(theme.textColor);

        SizeSpec size = ImageLoader2.DEFAULT_SIZE;
        DrawableLoader.DrawableFactory.RoundedDrawableFactory factory = new DrawableLoader.DrawableFactory.RoundedDrawableFactory();
        // The rounded factory first takes the cached style for this recipient, and then its ring
        // color is overridden with the theme text color.
        factory.applyConfig(ThemeManager.getStyleCache().getStyle(contactImageSource));
        factory.ringColor = theme.textColor;

        imageRequest = new DrawableLoader(contactImageSource, size, factory);

        DbContacts dbContacts = MessageDatabase.getInstance().contacts;
        // The photo work is queued on the contacts database work handler rather than run on the
        // calling thread.
        WeakCallbackTask callbackTask = WeakCallbackTask.create(this, contact);
        dbContacts.workHandler.post(callbackTask);
    }
}

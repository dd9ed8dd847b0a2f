/*
 * Decoded member photos are collected in recipient order until four are held, then each is painted
 * into a cell of a white canvas of the given size and the canvas is encoded. The cell layout
 * depends only on how many photos were found, and centerCrop picks the part of each photo to draw
 * so that it fills its cell without stretching.
 */
package com.qualezo.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The picture of a group conversation: the photos of up to four members in a grid (two side by
 * side, or four quarters), as PNG bytes. Null when no member has a photo.
 */
public class GroupThumbnailRenderer {

    public final SizeSpec size;

    public GroupThumbnailRenderer(SizeSpec size) {
        this.size = size;
    }

    public byte[] render(RecipientList recipients) {
        List<Bitmap> photos = new ArrayList<>(4);
        for (Object o : recipients) {
            // Each recipient is cast to Contact, so any other element type throws
            // ClassCastException.
            byte[] photo = ((Contact) o).photo;
            if (photo == null) {
                continue;
            }
            // Bytes that do not decode give null and are skipped without counting toward the four.
            Bitmap bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
            if (bitmap != null) {
                photos.add(bitmap);
                if (photos.size() == 4) {
                    break;
                }
            }
        }
        if (photos.isEmpty()) {
            return null;
        }
        // Bitmap.createBitmap throws on a zero or negative size, so each side is at least 1.
        int w = Math.max(1, size.width);
        int h = Math.max(1, size.height);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        int n = photos.size();
        for (int i = 0; i < n; i++) {
            Rect cell;
            if (n == 1) {
                cell = new Rect(0, 0, w, h);
            } else if (n == 2) {
                // Integer division gives the odd pixel to the second cell: with w = 101 the cells
                // are 0..50 and 50..101.
                cell = new Rect(i * w / 2, 0, (i + 1) * w / 2, h);
            } else {
                // With three photos, indices 0 and 1 fill the top row and 2 the bottom left, so
                // the bottom-right quarter stays white.
                int col = i % 2;
                int row = i / 2;
                cell = new Rect(col * w / 2, row * h / 2, (col + 1) * w / 2, (row + 1) * h / 2);
            }
            canvas.drawBitmap(photos.get(i), centerCrop(photos.get(i), cell), cell, paint);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect.
        result.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The part of bitmap with the cell's proportions, from its centre. */
    public static Rect centerCrop(Bitmap bitmap, Rect cell) {
        // A 200x100 bitmap in a 50x50 cell is wider than the cell's ratio of 1, so cw = 100 and
        // the crop is (50, 0, 150, 100); a 100x200 bitmap takes the other branch, ch = 100, and
        // gets (0, 50, 100, 150).
        float cellRatio = cell.width() / (float) Math.max(1, cell.height());
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        if (bw / (float) bh > cellRatio) {
            int cw = Math.round(bh * cellRatio);
            return new Rect((bw - cw) / 2, 0, (bw + cw) / 2, bh);
        }
        int ch = Math.round(bw / cellRatio);
        return new Rect(0, (bh - ch) / 2, bw, (bh + ch) / 2);
    }
}

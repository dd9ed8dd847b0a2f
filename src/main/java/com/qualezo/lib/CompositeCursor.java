/*
 * Presents a root cursor and per-row leaf cursors as one flat cursor: the rows of the leaf stored
 * under a root row's position follow that root row, unless that position is in excludedPositions
 * or the leaf is empty. Each move runs onMove, which calls cursorAt to walk from the root's first
 * row to the requested position and keeps the cursor left on that row in current. The column
 * getters read from current, with adjustPosition shifting column indexes for leaves. getCount and
 * close cover the root and every stored leaf.
 */
package com.qualezo.lib;

import android.database.Cursor;
import android.util.SparseArray;

import java.util.HashSet;

/**
 * Class that mimics the MergeCursor except that it doesn't require
 * that the leaf cursors have the same number of columns as the root cursor.
 */
public class CompositeCursor<RootCursor extends Cursor, LeafCursor extends Cursor> extends android.database.AbstractCursor
{
    public boolean closed;
    public String columnNames[];
    public Cursor current;
    /**
     * Root positions whose leaf is skipped, both when counting rows and when walking positions.
     */
    public final HashSet<Integer> excludedPositions = new HashSet<Integer>();
    /**
     * Leaf cursors, keyed by the root row position that their rows follow.
     */
    public SparseArray<LeafCursor> leafCursors = new SparseArray<LeafCursor>();
    public String projection[];
    public RootCursor rootCursor;
    public String rootColumnNames[];

    public CompositeCursor(RootCursor rootcursor)
    {
        rootCursor = rootcursor;
        rootColumnNames = rootcursor.getColumnNames();
        columnNames = rootColumnNames;
    }

        @Override
        public boolean onMove(int oldPosition, int newPosition) {
            // Moves the underlying cursors on each move, so that later column reads go to the
            // cursor holding this row.
            current = cursorAt(newPosition);
            return true;
        }

    /**
     * Leaf columns are numbered after the root's: with 3 root columns, index 5 read while on a
     * leaf becomes leaf column 2.
     */
    public final int adjustPosition(int newPosition) {
        if (current != rootCursor) {
            return newPosition - rootColumnNames.length;
        }
        return newPosition;
    }
    public boolean hasLeafCursor(int pos)
    {
        return leafCursors.get(pos) != null;
    }
    
    public void close()
    {
        rootCursor.close();
        for (int i = 0; i < leafCursors.size(); i++)
        {
            int key = leafCursors.keyAt(i);
            leafCursors.get(key).close();
        }

        closed = true;
    }

    public byte[] getBlob(int i)
    {
        return current.getBlob(adjustPosition(i));
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    public int getColumnIndex(String s)
    {
        for (int i = 0; i < columnNames.length; i++)
        {
            if (columnNames[i].equalsIgnoreCase(s))
            {
                return i;
            }
        }

        return -1;
    }

    public int getColumnIndexOrThrow(String s)
    {
        int i = getColumnIndex(s);
        if (i == -1)
        {
            throw new IllegalArgumentException("Column '" + s + "' doesn't exist");
        } else
        {
            return i;
        }
    }

    public String getColumnName(int i)
    {
        if (i >= columnNames.length)
        {
            return null;
        } else
        {
            return columnNames[i];
        }
    }

    public String[] getColumnNames()
    {
        return columnNames;
    }

    public int getCount()
    {
        int i = rootCursor.getCount();
        for (int j = 0; j < leafCursors.size(); j++)
        {
            int key = leafCursors.keyAt(j);
            // A leaf under an excluded position adds no rows, which matches cursorAt never
            // entering it.
            i += excludedPositions.contains(key) ? 0 : leafCursors.get(key).getCount();
        }

        return i;
    }

    public double getDouble(int i)
    {
        return current.getDouble(adjustPosition(i));
    }

    public float getFloat(int i)
    {
        return current.getFloat(adjustPosition(i));
    }

    public int getInt(int i)
    {
        return current.getInt(adjustPosition(i));
    }

    public long getLong(int i)
    {
        return current.getLong(adjustPosition(i));
    }

    public short getShort(int i)
    {
        return current.getShort(adjustPosition(i));
    }

    public String getString(int i)
    {
        return current.getString(adjustPosition(i));
    }

    public int getType(int i)
    {
        return current.getType(adjustPosition(i));
    }

    public boolean getWantsAllOnMoveCalls()
    {
        return true;
    }

    public boolean isClosed()
    {
        return closed;
    }

    public boolean isNull(int i)
    {
        return current.isNull(adjustPosition(i));
    }

    /**
     * Synchronized because it moves the shared root and leaf cursors. For example, root rows A and
     * B with a two-row leaf under A give position 0 A, 1 leaf row 0, 2 leaf row 1, 3 B.
     */
    public final synchronized Cursor cursorAt(int position)
    {
        Cursor cursor = rootCursor;
        // Position -1 means before the first row, so the root is moved there and returned.
        if (position == -1)
        {
            rootCursor.moveToPosition(-1);
            return cursor;
        }
        cursor = rootCursor;
        rootCursor.moveToFirst();
        for (int i = 0; i != position; i++)
        {
            if (cursor == rootCursor)
            {
                Cursor leaf = leafCursors.get(rootCursor.getPosition());
                if (leaf != null && !excludedPositions.contains(rootCursor.getPosition()))
                {
                    if (leaf.moveToFirst())
                    {
                        // the leaf's first row is the next position
                        cursor = leaf;
                        continue;
                    } else
                    {
                        // An empty leaf is skipped, and the walk stays on the root.
                        cursor = rootCursor;
                    }
                }
                // If the root runs out of rows, the walk stops and the cursor is returned past its
                // end.
                if (!cursor.moveToNext())
                {
                    return cursor;
                }
            } else
            {
                // After a leaf's last row, the walk goes back to the root, whose next row comes
                // next.
                if (cursor.isLast())
                {
                    cursor = rootCursor;
                }
                if (!cursor.moveToNext())
                {
                    return cursor;
                }
            }
        }

        return cursor;
    }
}

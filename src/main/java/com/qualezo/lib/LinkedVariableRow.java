/*
 * Stores a sparse row of solver coefficients as a linked list threaded through three parallel
 * arrays. variableIds, values and nextIndices share a slot index; head is the first slot, and -1
 * in nextIndices ends the list. Inserts keep the list in ascending variable id, and every
 * traversal also stops after count nodes. Linking a new entry increments the variable's
 * usageInRowCount and calls addToRow with cache, while removals decrement the count and call
 * removeFromRow when notifyVariable is set. Slots freed by removeVariable are marked -1 in
 * variableIds and reused before the arrays are doubled.
 */
package com.qualezo.lib;

import java.util.Arrays;

public class LinkedVariableRow
{
    /**
     * Number of linked entries, which can be below the number of slots used once entries are
     * removed.
     */
    public int count;
    /**
     * Current length of the three arrays; it starts at 8 and doubles when no free slot is left.
     */
    public int capacity;
    /**
     * Set when tail reaches the last slot or entries occupy every slot. While it is set, removals
     * move tail to the slot they free.
     */
    public boolean full;
    public final LinearRow cache;
    public int[] variableIds;
    public float[] values;
    public int[] nextIndices;
    /**
     * Slot of the first entry, or -1 when the row is empty.
     */
    public int head;
    /**
     * While not full, this is the highest slot handed out so far; it starts at -1.
     */
    public int tail;
    public final ResolutionContext variables;
    /**
     * Cleared by removeVariable when that variable is removed.
     */
    public SolverVariable lastVariable;
    
    public LinkedVariableRow(final LinearRow cache, final ResolutionContext variables) {
        this.count = 0;
        this.capacity = 8;
        this.lastVariable = null;
        this.variableIds = new int[this.capacity];
        this.nextIndices = new int[this.capacity];
        this.values = new float[this.capacity];
        this.head = -1;
        this.tail = -1;
        this.full = false;
        this.cache = cache;
        this.variables = variables;
    }
    
    /**
     * Sets the coefficient for the variable, replacing any old value. Each new link increments the
     * variable's usageInRowCount and adds the row to the variable.
     */
    public final void addVariable(final SolverVariable variable, final float value) {
        // A zero coefficient removes the variable instead, notifying it.
        if (value == 0.0f) {
            this.removeVariable(variable, true);
            return;
        }
        
        // An empty row places its first entry in slot 0.
        if (this.head == -1) {
            this.head = 0;
            this.values[this.head] = value;
            this.variableIds[this.head] = variable.id;
            this.nextIndices[this.head] = -1;
            ++variable.usageInRowCount;
            variable.addToRow(this.cache);
            ++this.count;
            
            if (!this.full) {
                ++this.tail;
                
                if (this.tail >= this.variableIds.length) {
                    this.full = true;
                    this.tail = this.variableIds.length - 1;
                }
            }
            
            return;
        }
        
        int current = this.head;
        int previous = -1;
        
        // An existing entry just has its value overwritten. Meanwhile previous tracks the last
        // entry with a smaller id, which is where a new entry goes to keep ascending order.
        for (int i = 0; current != -1 && i < this.count; ++i) {
            final boolean found = this.variableIds[current] == variable.id;
            if (found) {
                this.values[current] = value;
                return;
            }
            
            final int[] variableIds = this.variableIds;
            if (variableIds[current] < variable.id) {
                previous = current;
            }
            
            current = this.nextIndices[current];
        }
        
        // Slot choice: tail+1 while not full. When full, use the freed slot at tail if it is still
        // -1; otherwise there is no slot, shown as the array length.
        int empty_index = this.tail;
        
        if (this.full) {
            // Reuse the last freed slot unless it is taken again.
            if (this.variableIds[empty_index] != -1) {
                empty_index = this.variableIds.length;
            }
        }
        else {
            empty_index = this.tail + 1;
        }
        
        // With no slot found but fewer entries than slots, scan for any slot marked -1.
        if (empty_index >= this.variableIds.length && this.count < this.variableIds.length) {
            for (int i = 0; i < this.variableIds.length; ++i) {
                if (this.variableIds[i] == -1) {
                    empty_index = i;
                    break;
                }
            }
        }
        
        // With still no slot, double the arrays and use the first new slot. Example: with 8
        // entries in slots 0 to 7 and full set, a ninth entry grows the arrays to 16 and goes into
        // slot 8, and tail becomes 8 after the increment below.
        if (empty_index >= this.variableIds.length) {
            empty_index = this.variableIds.length;
            this.capacity *= 2;
            this.full = false;
            this.tail = empty_index - 1;
            this.values = Arrays.copyOf(this.values, this.capacity);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }
        
        this.variableIds[empty_index] = variable.id;
        this.values[empty_index] = value;
        
        // Link after previous, or at the head when every existing id is larger.
        if (previous != -1) {
            this.nextIndices[empty_index] = this.nextIndices[previous];
            this.nextIndices[previous] = empty_index;
        }
        else {
            this.nextIndices[empty_index] = this.head;
            this.head = empty_index;
        }
        
        ++variable.usageInRowCount;
        variable.addToRow(this.cache);
        ++this.count;
        
        if (!this.full) {
            ++this.tail;
        }
        
        // Full is also set once entries occupy every slot.
        if (this.count >= this.variableIds.length) {
            this.full = true;
        }
        
        if (this.tail >= this.variableIds.length) {
            this.full = true;
            this.tail = this.variableIds.length - 1;
        }
    }
    
    /**
     * Walks the list in id order to the index-th entry; an out-of-range index returns 0.
     */
    public final float valueAt(final int index) {
        int current = this.head;
        
        for (int i = 0; current != -1 && i < this.count; current = this.nextIndices[current], ++i) {
            if (i == index) {
                return this.values[current];
            }
        }
        
        return 0.0f;
    }
    
    @Override
    public String toString() {
        int current = this.head;
        String str = "";
        
        // Each entry appends " -> ", its value, " : " and the variable looked up by id in
        // indexedVariables; an empty row gives "".
        for (int i = 0; current != -1 && i < this.count; ++i) {
            String string = StringBuilders.concat(str, " -> ");
            str = StringBuilders.builder(string).append(this.values[current]).append(" : ").toString();
            final ResolutionContext variables = this.variables;
            string = str;
            final SolverVariable[] indexed = variables.indexedVariables;
            final int[] variableIds = this.variableIds;
            str = StringBuilders.builder(string).append(indexed[variableIds[current]]).toString();
            current = this.nextIndices[current];
        }
        
        return str;
    }
    
    /**
     * Adds value to the variable's coefficient rather than replacing it; a zero value does
     * nothing.
     */
    public final void addOrUpdateVariable(final SolverVariable variable, final float value, final boolean notifyVariable) {
        if (value == 0.0f) {
            return;
        }
        
        if (this.head == -1) {
            this.head = 0;
            this.values[this.head] = value;
            this.variableIds[this.head] = variable.id;
            this.nextIndices[this.head] = -1;
            ++variable.usageInRowCount;
            variable.addToRow(this.cache);
            ++this.count;
            
            if (!this.full) {
                ++this.tail;
                
                if (this.tail >= this.variableIds.length) {
                    this.full = true;
                    this.tail = this.variableIds.length - 1;
                }
            }
            
            return;
        }
        
        int empty_index = this.head;
        int previous = -1;
        
        for (int i = 0; empty_index != -1 && i < this.count; ++i) {
            final boolean found = this.variableIds[empty_index] == variable.id;
            if (found) {
                // If the sum cancels to 0, the entry is unlinked: 1.5 plus -1.5 removes it, while
                // 1.5 plus -1.0 leaves 0.5.
                this.values[empty_index] += value;
                
                if (this.values[empty_index] == 0.0f) {
                    if (empty_index == this.head) {
                        this.head = this.nextIndices[empty_index];
                    }
                    else {
                        this.nextIndices[previous] = this.nextIndices[empty_index];
                    }
                    
                    // notifyVariable controls only the removeFromRow call; usageInRowCount and
                    // count drop either way.
                    if (notifyVariable) {
                        variable.removeFromRow(this.cache);
                    }
                    
                    if (this.full) {
                        this.tail = empty_index;
                    }
                    
                    --variable.usageInRowCount;
                    --this.count;
                }
                
                return;
            }
            
            final int[] variableIds = this.variableIds;
            if (variableIds[empty_index] < variable.id) {
                previous = empty_index;
            }
            
            empty_index = this.nextIndices[empty_index];
        }
        
        // A new variable takes a slot and a position the same way it does in addVariable.
        empty_index = this.tail;
        
        if (this.full) {
            // Reuse the last freed slot unless it is taken again.
            if (this.variableIds[empty_index] != -1) {
                empty_index = this.variableIds.length;
            }
        }
        else {
            empty_index = this.tail + 1;
        }
        
        if (empty_index >= this.variableIds.length && this.count < this.variableIds.length) {
            for (int i = 0; i < this.variableIds.length; ++i) {
                if (this.variableIds[i] == -1) {
                    empty_index = i;
                    break;
                }
            }
        }
        
        if (empty_index >= this.variableIds.length) {
            empty_index = this.variableIds.length;
            this.capacity *= 2;
            this.full = false;
            this.tail = empty_index - 1;
            this.values = Arrays.copyOf(this.values, this.capacity);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }
        
        this.variableIds[empty_index] = variable.id;
        this.values[empty_index] = value;
        
        if (previous != -1) {
            this.nextIndices[empty_index] = this.nextIndices[previous];
            this.nextIndices[previous] = empty_index;
        }
        else {
            this.nextIndices[empty_index] = this.head;
            this.head = empty_index;
        }
        
        ++variable.usageInRowCount;
        variable.addToRow(this.cache);
        ++this.count;
        
        if (!this.full) {
            ++this.tail;
        }
        
        if (this.tail >= this.variableIds.length) {
            this.full = true;
            this.tail = this.variableIds.length - 1;
        }
    }
    
    /**
     * Returns the removed coefficient, or 0 when the row is empty or has no entry for the
     * variable.
     */
    public final float removeVariable(final SolverVariable variable, final boolean notifyVariable) {
        if (this.lastVariable == variable) {
            this.lastVariable = null;
        }
        
        int head = this.head;
        if (head == -1) {
            return 0.0f;
        }
        
        int i = 0;
        int previous = -1;
        while (head != -1) {
            if (i < this.count) {
                if (this.variableIds[head] == variable.id) {
                    if (head == this.head) {
                        this.head = this.nextIndices[head];
                    }
                    else {
                        this.nextIndices[previous] = this.nextIndices[head];
                    }
                    
                    if (notifyVariable) {
                        variable.removeFromRow(this.cache);
                    }
                    --variable.usageInRowCount;
                    
                    --this.count;
                    // Marking the slot -1 lets later inserts find and reuse it.
                    this.variableIds[head] = -1;
                    
                    // When full, tail points at this freed slot, so the next insert tries it
                    // first.
                    if (this.full) {
                        this.tail = head;
                    }
                    
                    return this.values[head];
                }
                
                previous = head;
                head = this.nextIndices[head];
                ++i;
            }
            else {
                return 0.0f;
            }
        }
        
        return 0.0f;
    }
    
    /**
     * Detaches each linked variable from the row, skipping ids with no variable in
     * indexedVariables, then resets the list to empty. Array contents stay and are overwritten by
     * later inserts.
     */
    public final void clear() {
        int current = this.head;
        
        for (int i = 0; current != -1 && i < this.count; current = this.nextIndices[current], ++i) {
            final SolverVariable solverVariable = this.variables.indexedVariables[this.variableIds[current]];
            if (solverVariable != null) {
                solverVariable.removeFromRow(this.cache);
            }
        }
        
        this.head = -1;
        this.tail = -1;
        this.full = false;
        this.count = 0;
    }
    
    /**
     * Returns the SLACK or ERROR variable with the most negative coefficient, skipping ids flagged
     * true in the array and the given variable, or null if none qualify. Example: coefficients of
     * -2 on a slack, -5 on an error and -7 on another type give the error variable.
     */
    public SolverVariable pickPivotCandidate(final boolean[] array, final SolverVariable solverVariable) {
        int current = this.head;
        SolverVariable candidate = null;
        float minValue = 0.0f;
        
        for (int i = 0; current != -1 && i < this.count; current = this.nextIndices[current], ++i) {
            if (this.values[current] < 0.0f) {
                SolverVariable solverVariable2 = this.variables.indexedVariables[this.variableIds[current]];
                if ((array == null || !array[solverVariable2.id]) && solverVariable2 != solverVariable) {
                    if (solverVariable2.type == SolverVariable.Type.SLACK || solverVariable2.type == SolverVariable.Type.ERROR) {
                        final float value = this.values[current];
                        if (value < minValue) {
                            minValue = value;
                            candidate = solverVariable2;
                        }
                    }
                }
            }
        }
        
        return candidate;
    }
    
    /**
     * Same walk as valueAt, returning the variable for the index-th entry, or null when the index
     * is out of range.
     */
    public final SolverVariable variableAt(final int index) {
        int current = this.head;
        
        for (int i = 0; current != -1 && i < this.count; current = this.nextIndices[current], ++i) {
            if (i == index) {
                return this.variables.indexedVariables[this.variableIds[current]];
            }
        }
        
        return null;
    }
    
    /**
     * Linear search by id; a variable not in the row reads as 0.
     */
    public final float getVariableValue(final SolverVariable solverVariable) {
        int current = this.head;
        
        for (int i = 0; current != -1 && i < this.count; current = this.nextIndices[current], ++i) {
            if (this.variableIds[current] == solverVariable.id) {
                return this.values[current];
            }
        }
        
        return 0.0f;
    }
}

package com.xd.keywifi.find.download;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for building selection clauses for {@link SQLiteDatabase}. Each
 * appended clause is combined using {@code AND}. This class is <em>not</em>
 * thread safe.
 */
class SelectionBuilder {
    /**
     * Clauses and arguments are public and mutable. Arguments stay in the order they were
     * appended, which must match the order of the ? placeholders.
     */
    public StringBuilder selection = new StringBuilder();
    public List<String> selectionArgs = new ArrayList<String>();

    /**
     * Return selection string for current internal state.
     *
     * @return Current selection string.
     */
    public String getSelection() {
        return selection.toString();
    }

    /**
     * Append the given selection clause to the internal state. Each clause is
     * surrounded with parenthesis and combined using {@code AND}.
     */
    public void append(String clause, Object... selectionArgs) {
        // A null or empty clause is skipped, and so are its arguments.
        if (clause == null || clause.length() == 0) {
            return;
        }

        // Example: appending "a" and then "b" gives "(a) AND (b)".
        if (this.selection.length() != 0) {
            this.selection.append(" AND ");
        }
        this.selection.append("(");
        this.selection.append(clause);
        this.selection.append(")");
        
        if (selectionArgs != null) {
        	for (Object arg : selectionArgs) {
        		// Each argument is stored through toString(), so a null element throws
        		// NullPointerException.
        		this.selectionArgs.add(arg.toString());
        	}
        }
    }
    
    /**
     * Return selection arguments for current internal state.
     *
     * @return Current selection arguments.
     */
    public String[] getSelectionArgs() {
    	String[] values = new String[this.selectionArgs.size()];
        return this.selectionArgs.toArray(values);
    }
}

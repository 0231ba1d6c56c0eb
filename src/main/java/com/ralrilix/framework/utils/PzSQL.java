package com.ralrilix.framework.utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class PzSQL {

    /**
     * Convert an Arraylist to a SQL-compatible String representation.
     * Useful for comparison using "IN".
     * For instance: (val1, val2)
     *
     * @param list the list to parse
     * @return A SQL-compatible String representation
     */
    public static String convertToSQLString(ArrayList<?> list) {
        // A null or empty list gives "", not "()". Elements are written with toString() and no
        // quoting, e.g. [1, 2] gives "(1, 2)".
        String ret = "";
        if (list != null && list.size() != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("(").append(list.get(0).toString());
            for (int i = 1; i < list.size(); i++) {
                sb.append(", ").append(list.get(i).toString());
            }
            sb.append(")");
            ret = sb.toString();
        }
        return ret;
    }

    /**
     * Convert an Arraylist to a SQL-compatible String representation.
     * Useful for String comparison using "IN".
     * For instance: ('val1', 'val2')
     *
     * @param list the list to parse
     * @return A SQL-compatible String representation
     */
    public static String convertToSQLStringQuoted(ArrayList<?> list) {
        // A null or empty list gives "". ["a", "O'Neil"] gives "('a', 'O''Neil')".
        String ret = "";
        if (list != null && list.size() != 0) {
            StringBuilder sb = new StringBuilder();
            // single quotes are doubled so values cannot break out of the SQL literal
            sb.append("('").append(list.get(0).toString().replace("'", "''"));
            for (int i = 1; i < list.size(); i++) {
                sb.append("', '").append(list.get(i).toString().replace("'", "''"));
            }
            sb.append("')");
            ret = sb.toString();
        }
        return ret;
    }

 /**
  * Convert jsonArray to a SQL-compatible String representation.
  * Useful for String comparison using "IN".
  * For instance: ('val1', 'val2')
  *
  * @param array the array to parse
  * @return A SQL-compatible String representation
  */
 public static String convertToSQLStringQuoted(JSONArray array) {
  // Unlike the ArrayList version, a null or empty array gives "()", not "".
  String ret = "()";
  if (array != null && array.length() != 0) {
   StringBuilder sb = new StringBuilder();
   // single quotes are doubled so values cannot break out of the SQL literal
   sb.append("('").append(array.optString(0).replace("'", "''"));
   for (int i = 1; i < array.length(); i++) {
    sb.append("', '").append(array.optString(i).replace("'", "''"));
   }
   sb.append("')");
   ret = sb.toString();
  }
  return ret;
 }
}

/*
 * Upgrades the stored LearningObject table from schema version 1 to 2 by adding three string
 * columns for the normalized title, code and summary. It then returns the version it reached, and
 * Realm compares that value with the configured schema version.
 */
package com.mellarix.learn.data;

import com.mellarix.learn.data.model.LearningObject;

import io.realm.Realm;
import io.realm.RealmMigration;
import io.realm.internal.ColumnType;
import io.realm.internal.Table;

public class Migration implements RealmMigration {
    @Override
    public long execute(Realm realm, long version) {
        // version 1 -> 2: add the normalized title, code and summary columns
        if (version == 1)
        {
            Table learningObjectTable = realm.getTable(LearningObject.class);
            learningObjectTable.addColumn(ColumnType.STRING,LearningObject.FIELD_NORMALIZED_TITLE);
            learningObjectTable.addColumn(ColumnType.STRING,LearningObject.FIELD_NORMALIZED_CODE);
            learningObjectTable.addColumn(ColumnType.STRING,LearningObject.FIELD_NORMALIZED_SUMMARY);
            // Raising version here makes the method return 2, which matches schemaVersion(2) in
            // the application setup. Any other starting version is returned unchanged and no
            // columns are added.
            version++;
        }
        return version;
    }
}

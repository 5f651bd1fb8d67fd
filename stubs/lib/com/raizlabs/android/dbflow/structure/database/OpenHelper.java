// Stand-in for DBFlow (not served by Maven Central): what a DatabaseDefinition needs from its open
// helper.
package com.raizlabs.android.dbflow.structure.database;

public interface OpenHelper {

    DatabaseWrapper getDatabase();
}

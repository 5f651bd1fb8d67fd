// Stand-in for DBFlow (not served by Maven Central): a column of a model's table.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.NameAlias;

public interface IProperty {

    NameAlias getNameAlias();

    /**
     * The back-quoted column name.
     */
    String getQuery();
}

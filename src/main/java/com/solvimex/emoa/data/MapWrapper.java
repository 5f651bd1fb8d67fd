/*
 * Holds a LinkedHashMap inside a Serializable object; the getter and setter share the map by
 * reference, with no copy.
 */
package com.solvimex.emoa.data;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class MapWrapper implements Serializable {
    private LinkedHashMap mMap;

    public MapWrapper(LinkedHashMap map) {
        mMap = map;
    }

    public LinkedHashMap getMap() {
        return mMap;
    }

    public void setMap(LinkedHashMap map) {
        this.mMap = map  ;
    }
}

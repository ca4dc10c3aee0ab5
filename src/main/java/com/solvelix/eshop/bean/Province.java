/*
 * Three-level region tree: a Province holds City children, and each City holds Area leaves. All
 * ids are Strings.
 */
package com.solvelix.eshop.bean;

import java.util.List;

public class Province {

    private String id;
    private String name;
    /**
     * No code here assigns children, so callers should check it for null before iterating; the
     * same holds for City's children.
     */
    private List<City> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<City> getChildren() {
        return children;
    }

    public static class City {
        private String id;
        private String name;
        private List<Area> children;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Area> getChildren() {
            return children;
        }
    }

    public static class Area {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

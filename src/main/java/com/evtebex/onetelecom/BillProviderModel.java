/*
 * Immutable value holder for one bill provider; the constructor turns every null string into "",
 * so the getters never return null.
 */
package com.evtebex.onetelecom;

/**
 * A bill provider: its category key (filtering), the category's display name (getType) and logo.
 * Null values are kept as empty strings.
 */
public class BillProviderModel {
    private final String id;
    private final String name;
    private final String category;
    private final String categoryName;
    private final String logo;
    private final boolean active;

    public BillProviderModel(String id, String name, String category, String categoryName, String logo, boolean active) {
        this.id = id == null ? "" : id;
        this.name = name == null ? "" : name;
        this.category = category == null ? "" : category;
        this.categoryName = categoryName == null ? "" : categoryName;
        this.logo = logo == null ? "" : logo;
        this.active = active;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the display name of the category, not its key. The key used for filtering comes from
     * getCategory.
     */
    public String getType() {
        return categoryName;
    }

    public String getCategory() {
        return category;
    }

    public String getIconUrl() {
        return logo;
    }

    public boolean isActive() {
        return active;
    }
}

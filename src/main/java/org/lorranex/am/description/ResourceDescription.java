/*
 * Holds the description section of an archetype as plain data: the author map, contributors,
 * lifecycle state, per-language detail items, package URI and other details. Every field is set
 * once by the constructor and only read afterwards. The getters return the given collections
 * themselves, so changes made through them alter the description.
 */
package org.lorranex.am.description;

import java.util.List;
import java.util.Map;

/**
 * Description section of an archetype: authorship, lifecycle state and one detail item per
 * language.
 */
public class ResourceDescription {

    private Map<String, String> originalAuthor;
    private List<String> otherContributors;
    private String lifecycleState;
    /**
     * Items are not indexed by language here; a caller that wants one language has to search the
     * list and compare each item's language.
     */
    private List<ResourceDescriptionItem> details;
    private String resourcePackageUri;
    private Map<String, String> otherDetails;

    /**
     * @param originalAuthor author data by key, e.g. "name", "organisation", "date"
     * @param details one item per language; the list is kept as given
     * @param parentResource not kept by this model; callers pass null
     */
    public ResourceDescription(Map<String, String> originalAuthor, List<String> otherContributors,
            String lifecycleState, List<ResourceDescriptionItem> details, String resourcePackageUri,
            Map<String, String> otherDetails, Object parentResource) {
        this.originalAuthor = originalAuthor;
        this.otherContributors = otherContributors;
        this.lifecycleState = lifecycleState;
        this.details = details;
        this.resourcePackageUri = resourcePackageUri;
        this.otherDetails = otherDetails;
    }

    public Map<String, String> getOriginalAuthor() {
        return originalAuthor;
    }

    public List<String> getOtherContributors() {
        return otherContributors;
    }

    public String getLifecycleState() {
        return lifecycleState;
    }

    public List<ResourceDescriptionItem> getDetails() {
        return details;
    }

    public String getResourcePackageUri() {
        return resourcePackageUri;
    }

    public Map<String, String> getOtherDetails() {
        return otherDetails;
    }
}

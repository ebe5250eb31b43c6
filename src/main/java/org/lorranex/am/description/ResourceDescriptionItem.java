package org.lorranex.am.description;

import java.util.List;
import java.util.Map;

import org.lorranex.rm.openehr.datatypes.text.CodePhrase;

/**
 * The language-dependent part of a resource description: purpose, keywords, use, misuse,
 * copyright and further details, in one language.
 */
public class ResourceDescriptionItem {

    /**
     * The language this item is written in; within a ResourceDescription, this code tells the
     * per-language items apart.
     */
    private CodePhrase language;
    private String purpose;
    private List<String> keywords;
    private String use;
    private String misuse;
    private String copyright;
    private Map<String, String> originalResourceUri;
    private Map<String, String> otherDetails;

    /**
     * @param keywords the keywords, or null
     */
    public ResourceDescriptionItem(CodePhrase language, String purpose, List<String> keywords) {
        this.language = language;
        this.purpose = purpose;
        this.keywords = keywords;
    }

    /**
     * @param terminologyService not kept by this model; callers pass null
     */
    public ResourceDescriptionItem(CodePhrase language, String purpose, List<String> keywords, String use,
            String misuse, String copyright, Map<String, String> originalResourceUri,
            Map<String, String> otherDetails, Object terminologyService) {
        // Chaining keeps language, purpose and keywords assigned in one place, so both
        // constructors set them the same way.
        this(language, purpose, keywords);
        this.use = use;
        this.misuse = misuse;
        this.copyright = copyright;
        this.originalResourceUri = originalResourceUri;
        this.otherDetails = otherDetails;
    }

    public CodePhrase getLanguage() {
        return language;
    }

    public String getPurpose() {
        return purpose;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public String getUse() {
        return use;
    }

    public String getMisuse() {
        return misuse;
    }

    public String getCopyright() {
        return copyright;
    }

    public Map<String, String> getOriginalResourceUri() {
        return originalResourceUri;
    }

    public Map<String, String> getOtherDetails() {
        return otherDetails;
    }
}

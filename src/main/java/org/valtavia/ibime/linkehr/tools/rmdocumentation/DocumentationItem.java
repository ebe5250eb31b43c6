package org.valtavia.ibime.linkehr.tools.rmdocumentation;

/**
 * The Class DocumentationItem.
 */
public class DocumentationItem
{
    
    /** The language. */
    private String language = "";
    
    /** The long documentation. */
    private String longDocumentation = "";
    
    /** The short documentation. */
    private String shortDocumentation = "";
    
    /**
     * Instantiates a new documentation item.
     * 
     * @param language
     *            the language
     * @param longDocumentation
     *            the long documentation
     * @param shortDocumentation
     *            the short documentation
     */
    public DocumentationItem(final String language, final String longDocumentation,
            final String shortDocumentation)
    {
        // The empty-string field defaults are overwritten here, so a null argument stays null. A
        // null language makes the case-insensitive lookups in the owning classes throw.
        this.language = language;
        this.longDocumentation = longDocumentation;
        this.shortDocumentation = shortDocumentation;
    }
    
    /**
     * Gets the long documentation.
     * 
     * @return the long documentation
     */
    public String getLongDocumentation()
    {
        // No equals or hashCode is defined, so list removal and lookups by object match only this
        // instance.
        return longDocumentation;
    }
    
    /**
     * Sets the long documentation.
     * 
     * @param longDocumentation
     *            the new long documentation
     */
    public void setLongDocumentation(final String longDocumentation)
    {
        this.longDocumentation = longDocumentation;
    }
    
    /**
     * Gets the short documentation.
     * 
     * @return the short documentation
     */
    public String getShortDocumentation()
    {
        return shortDocumentation;
    }
    
    /**
     * Sets the short documentation.
     * 
     * @param shortDocumentation
     *            the new short documentation
     */
    public void setShortDocumentation(final String shortDocumentation)
    {
        this.shortDocumentation = shortDocumentation;
    }
    
    /**
     * Gets the language.
     * 
     * @return the language
     */
    public String getLanguage()
    {
        return language;
    }
    
    /**
     * Sets the language.
     * 
     * @param language
     *            the new language
     */
    public void setLanguage(final String language)
    {
        // Lookups match this value ignoring case. Renaming an item changes which language request
        // finds it, and two items with the same language hide the later one.
        this.language = language;
    }
    
}

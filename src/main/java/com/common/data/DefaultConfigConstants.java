/*
 * String constants that name configuration entries; DefaultPageSize stands for the lowercase key
 * pageSize, not its own field name.
 */
package com.common.data;

public class DefaultConfigConstants
{

    /**
     * Common
     */
    public static final String SystemName = "SystemName";
    public static final String SystemVersion = "SystemVersion";
    public static final String SystemEncoding = "SystemEncoding";

	public static final String DefaultPageSize = "pageSize";
}

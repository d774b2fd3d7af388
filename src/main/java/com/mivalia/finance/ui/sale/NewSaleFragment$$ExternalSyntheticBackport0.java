/*
 * Declares an empty final class with no fields or methods.
 */
package com.mivalia.finance.ui.sale;

public final class NewSaleFragment$$ExternalSyntheticBackport0 {
}

/*
 * Holds one constant table of int ids and no behaviour. The field is final only as a reference, so
 * code that can reach the array can still reassign its entries.
 */
package ui.attrs;

public final class AttrIds {
    // Attribute resource ids of the scaling layout styleable
    public  static final int[] attrIds = new int[]{
            16842766,
            2130903180,
            2130903181,
            2130903182,
            2130903183,
            2130903184,
            2130903185,
            2130903186,
            2130903187,
            2130903188,
            2130903189,
            2130903190,
            2130903191,
            2130903192,
            2130903193,
            2130903194,
            2130903195,
            2130903196,
            2130903197,
            2130903198,
            2130903199,
            2130903200,
            2130903201,
            2130903202,
            2130903203,
            2130903204,
            2130903205,
            2130903206,
            2130903207,
            2130903208,
            2130903209,
            2130903210,
            2130903211,
            2130903212,
            2130903213
    };
}

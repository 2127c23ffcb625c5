/*
 * Row type for AQL results over archive entries, exposing each entry's name and path. The
 * annotation ties it to the entries domain and lists the four physical fields it uses.
 */
package org.talleto.aql.result.rows;

import org.talleto.aql.model.AqlDomainEnum;
import org.talleto.aql.model.AqlPhysicalFieldEnum;

@SuppressWarnings("unused")
@QueryTypes(value = AqlDomainEnum.entries,
        physicalFields = {AqlPhysicalFieldEnum.archiveEntryPath, AqlPhysicalFieldEnum.archiveEntryName,
                AqlPhysicalFieldEnum.archiveEntryPathId, AqlPhysicalFieldEnum.archiveEntryNameId})
public interface AqlArchiveEntryItem extends AqlRowResult {
    String getEntryName();

    String getEntryPath();
}

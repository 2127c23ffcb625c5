/*
 * Binds the generic Policy base to PackageArchivePolicyConfig, with a Lombok builder that chains
 * to the parent's builder and a no-argument constructor.
 */
package org.talleto.policy.archive.packages;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.talleto.policy.Policy;
import org.talleto.policy.PolicyType;

/**
 * Represents a Package Archive Policy entity.
 */
@SuperBuilder(toBuilder = true)
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class PackageArchivePolicy extends Policy<PackageArchivePolicyConfig> {

    /**
     * Fixed per class, so every instance reports ARCHIVE whatever its config holds.
     */
    @Override
    public PolicyType getType() {
        return PolicyType.ARCHIVE;
    }
}

/*
 * MapStruct mapper interface that converts search criteria in both directions between model and
 * descriptor types, with one pair of methods for artifact criteria and one pair for package
 * criteria. The implementation is generated at build time, so these signatures alone decide which
 * properties are copied, by matching names.
 */
package org.talleto.addon.retention.mapper;

import org.talleto.addon.retention.ArtifactRetentionCandidateCriteria;
import org.talleto.addon.retention.PackageRetentionCandidateCriteria;
import org.talleto.descriptor.retention.search.criteria.ArtifactRetentionPolicySearchCriteriaDescriptor;
import org.talleto.descriptor.retention.search.criteria.PackageSearchCriteriaDescriptor;
import org.talleto.mapper.ArtifactoryCentralMapperConfig;
import org.mapstruct.Mapper;
import org.mapstruct.NullValueCheckStrategy;
import org.mapstruct.ReportingPolicy;

/**
 * The Spring component model exposes the generated class as an injectable bean. ALWAYS makes it
 * check each source property for null before setting it. IGNORE leaves any target property without
 * a matching source unset, with no build error.
 */
@Mapper(config = ArtifactoryCentralMapperConfig.class, nullValueCheckStrategy = NullValueCheckStrategy.ALWAYS,
        componentModel = "spring", unmappedTargetPolicy = ReportingPolicy.IGNORE)
public interface SearchCriteriaMapper {

    ArtifactRetentionPolicySearchCriteriaDescriptor searchCriteriaModelToDescriptor(
            ArtifactRetentionCandidateCriteria artifactRetentionCandidateCriteria);

    ArtifactRetentionCandidateCriteria searchCriteriaDescriptorToModel(
            ArtifactRetentionPolicySearchCriteriaDescriptor artifactRetentionPolicySearchCriteriaDescriptor);

    PackageSearchCriteriaDescriptor packageSearchCriteriaModelToDescriptor(PackageRetentionCandidateCriteria packageRetentionCandidateCriteria);

    PackageRetentionCandidateCriteria packageSearchCriteriaDescriptorToModel(PackageSearchCriteriaDescriptor packageSearchCriteriaDescriptor);

}

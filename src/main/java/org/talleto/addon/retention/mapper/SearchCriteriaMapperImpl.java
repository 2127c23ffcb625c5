/*
 * Converts retention search criteria between the model classes and the descriptor classes in both
 * directions, for artifact criteria and for package criteria. Each of the four public methods
 * copies plain fields directly and passes nested fields to protected helpers. Those helpers go
 * from field criteria to its include and exclude inclusion criteria, and then to the value lists.
 * Every method returns null for a null input and skips any null source field, so unset parts keep
 * whatever the target type defaults to. String lists are copied into new ArrayLists and property
 * lists are rebuilt element by element, so the two sides never share a list instance.
 */
package org.talleto.addon.retention.mapper;

import java.util.ArrayList;
import java.util.List;

import org.talleto.addon.retention.ArtifactRetentionCandidateCriteria;
import org.talleto.addon.retention.ArtifactRetentionPolicyFieldCriteriaModel;
import org.talleto.addon.retention.ArtifactRetentionPolicyInclusionCriteriaModel;
import org.talleto.addon.retention.ArtifactRetentionPolicyPropertyCriteriaModel;
import org.talleto.addon.retention.PackageRetentionCandidateCriteria;
import org.talleto.descriptor.retention.search.criteria.ArtifactRetentionPolicyPathsCriteriaDescriptor;
import org.talleto.descriptor.retention.search.criteria.ArtifactRetentionPolicyPathsInclusionCriteriaDescriptor;
import org.talleto.descriptor.retention.search.criteria.ArtifactRetentionPolicyPropertiesCriteriaDescriptor;
import org.talleto.descriptor.retention.search.criteria.ArtifactRetentionPolicyPropertiesInclusionCriteriaDescriptor;
import org.talleto.descriptor.retention.search.criteria.ArtifactRetentionPolicyPropertyCriteriaDescriptor;
import org.talleto.descriptor.retention.search.criteria.ArtifactRetentionPolicySearchCriteriaDescriptor;
import org.talleto.descriptor.retention.search.criteria.PackageSearchCriteriaDescriptor;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component so it can be injected wherever SearchCriteriaMapper is
 * required. It has no fields and keeps no state between calls.
 */
@Component
public class SearchCriteriaMapperImpl implements SearchCriteriaMapper {

    /**
     * Builds the artifact descriptor with its no-argument constructor and setters. Properties go
     * through the property-typed helper chain. Repositories, paths and names are all string field
     * criteria, so they share one helper and all become paths descriptors. A model with only
     * createdBefore set yields a descriptor with that date and every other field left at its
     * default.
     */
    @Override
    public ArtifactRetentionPolicySearchCriteriaDescriptor searchCriteriaModelToDescriptor(ArtifactRetentionCandidateCriteria searchCriteriaModel) {
        // A null input maps to null rather than to an empty descriptor, so callers must handle a
        // null result.
        if (searchCriteriaModel == null) {
            return null;
        }

        ArtifactRetentionPolicySearchCriteriaDescriptor artifactRetentionPolicySearchCriteriaDescriptor = new ArtifactRetentionPolicySearchCriteriaDescriptor();

        // The helper also returns null on null input. The guard here only avoids calling the
        // setter with null, which leaves the descriptor's default in place.
        if (searchCriteriaModel.getProperties() != null) {
            artifactRetentionPolicySearchCriteriaDescriptor.setProperties( artifactRetentionPolicyPropertyCriteriaModelArtifactRetentionPolicyFieldCriteriaModelToArtifactRetentionPolicyPropertiesCriteriaDescriptor( searchCriteriaModel.getProperties() ) );
        }
        if (searchCriteriaModel.getRepositories() != null) {
            // The same helper serves repositories, paths and names, so a change to how string
            // criteria are mapped affects all three fields at once.
            artifactRetentionPolicySearchCriteriaDescriptor.setRepositories( stringArtifactRetentionPolicyFieldCriteriaModelToArtifactRetentionPolicyPathsCriteriaDescriptor( searchCriteriaModel.getRepositories() ) );
        }
        if (searchCriteriaModel.getPaths() != null) {
            artifactRetentionPolicySearchCriteriaDescriptor.setPaths( stringArtifactRetentionPolicyFieldCriteriaModelToArtifactRetentionPolicyPathsCriteriaDescriptor( searchCriteriaModel.getPaths() ) );
        }
        if (searchCriteriaModel.getNames() != null) {
            artifactRetentionPolicySearchCriteriaDescriptor.setNames( stringArtifactRetentionPolicyFieldCriteriaModelToArtifactRetentionPolicyPathsCriteriaDescriptor( searchCriteriaModel.getNames() ) );
        }
        // Both dates are passed as the same reference and are not copied, unlike the lists further
        // down.
        if (searchCriteriaModel.getCreatedBefore() != null) {
            artifactRetentionPolicySearchCriteriaDescriptor.setCreatedBefore( searchCriteriaModel.getCreatedBefore() );
        }
        if (searchCriteriaModel.getDownloadedBefore() != null) {
            artifactRetentionPolicySearchCriteriaDescriptor.setDownloadedBefore( searchCriteriaModel.getDownloadedBefore() );
        }

        return artifactRetentionPolicySearchCriteriaDescriptor;
    }

    /**
     * Reverse of searchCriteriaModelToDescriptor. The criteria model is assembled on its builder
     * and created only at the end, and each value given to the builder comes from a non-null
     * descriptor field. Fields never given to the builder take whatever default the builder
     * assigns.
     */
    @Override
    public ArtifactRetentionCandidateCriteria searchCriteriaDescriptorToModel(ArtifactRetentionPolicySearchCriteriaDescriptor searchCriteriaDescriptor) {
        if (searchCriteriaDescriptor == null) {
            return null;
        }

        // The builder type carries two wildcard type parameters. It is used only locally and is
        // built once, after all optional fields are set.
        org.talleto.addon.retention.ArtifactRetentionCandidateCriteria.ArtifactRetentionCandidateCriteriaBuilder<?, ?> artifactRetentionCandidateCriteria = ArtifactRetentionCandidateCriteria.builder();

        if (searchCriteriaDescriptor.getProperties() != null) {
            artifactRetentionCandidateCriteria.properties( artifactRetentionPolicyPropertiesCriteriaDescriptorToArtifactRetentionPolicyPropertyCriteriaModelArtifactRetentionPolicyFieldCriteriaModel( searchCriteriaDescriptor.getProperties() ) );
        }
        if (searchCriteriaDescriptor.getRepositories() != null) {
            // Repositories, paths and names all come back as string field criteria through the
            // single paths-descriptor helper.
            artifactRetentionCandidateCriteria.repositories( artifactRetentionPolicyPathsCriteriaDescriptorToStringArtifactRetentionPolicyFieldCriteriaModel( searchCriteriaDescriptor.getRepositories() ) );
        }
        if (searchCriteriaDescriptor.getPaths() != null) {
            artifactRetentionCandidateCriteria.paths( artifactRetentionPolicyPathsCriteriaDescriptorToStringArtifactRetentionPolicyFieldCriteriaModel( searchCriteriaDescriptor.getPaths() ) );
        }
        if (searchCriteriaDescriptor.getNames() != null) {
            artifactRetentionCandidateCriteria.names( artifactRetentionPolicyPathsCriteriaDescriptorToStringArtifactRetentionPolicyFieldCriteriaModel( searchCriteriaDescriptor.getNames() ) );
        }
        if (searchCriteriaDescriptor.getCreatedBefore() != null) {
            artifactRetentionCandidateCriteria.createdBefore( searchCriteriaDescriptor.getCreatedBefore() );
        }
        if (searchCriteriaDescriptor.getDownloadedBefore() != null) {
            artifactRetentionCandidateCriteria.downloadedBefore( searchCriteriaDescriptor.getDownloadedBefore() );
        }

        return artifactRetentionCandidateCriteria.build();
    }

    /**
     * Maps package criteria. Type, component name, version and both dates are copied as they are.
     * The repository list is copied into a fresh ArrayList, so later changes to either list do not
     * reach the other. The package side has no nested include/exclude structure, so no helper is
     * involved.
     */
    @Override
    public PackageSearchCriteriaDescriptor packageSearchCriteriaModelToDescriptor(PackageRetentionCandidateCriteria packageSearchCriteriaModel) {
        if (packageSearchCriteriaModel == null) {
            return null;
        }

        PackageSearchCriteriaDescriptor packageSearchCriteriaDescriptor = new PackageSearchCriteriaDescriptor();

        if (packageSearchCriteriaModel.getPackageType() != null) {
            packageSearchCriteriaDescriptor.setPackageType( packageSearchCriteriaModel.getPackageType() );
        }
        if (packageSearchCriteriaModel.getComponentName() != null) {
            packageSearchCriteriaDescriptor.setComponentName( packageSearchCriteriaModel.getComponentName() );
        }
        if (packageSearchCriteriaModel.getVersion() != null) {
            packageSearchCriteriaDescriptor.setVersion( packageSearchCriteriaModel.getVersion() );
        }
        // The list is read once into a local. An empty list is still copied, which gives the
        // descriptor an empty list rather than a null one.
        List<String> list = packageSearchCriteriaModel.getPackageRepos();
        if (list != null) {
            packageSearchCriteriaDescriptor.setPackageRepos( new ArrayList<String>( list ) );
        }
        if (packageSearchCriteriaModel.getCreatedBefore() != null) {
            packageSearchCriteriaDescriptor.setCreatedBefore( packageSearchCriteriaModel.getCreatedBefore() );
        }
        if (packageSearchCriteriaModel.getDownloadedBefore() != null) {
            packageSearchCriteriaDescriptor.setDownloadedBefore( packageSearchCriteriaModel.getDownloadedBefore() );
        }

        return packageSearchCriteriaDescriptor;
    }

    /**
     * Mirror of packageSearchCriteriaModelToDescriptor that writes to the package criteria builder
     * instead of calling setters. The result is created by build() only after every non-null field
     * has been set.
     */
    @Override
    public PackageRetentionCandidateCriteria packageSearchCriteriaDescriptorToModel(PackageSearchCriteriaDescriptor packageSearchCriteriaDescriptor) {
        if (packageSearchCriteriaDescriptor == null) {
            return null;
        }

        org.talleto.addon.retention.PackageRetentionCandidateCriteria.PackageRetentionCandidateCriteriaBuilder<?, ?> packageRetentionCandidateCriteria = PackageRetentionCandidateCriteria.builder();

        if (packageSearchCriteriaDescriptor.getPackageType() != null) {
            packageRetentionCandidateCriteria.packageType( packageSearchCriteriaDescriptor.getPackageType() );
        }
        if (packageSearchCriteriaDescriptor.getComponentName() != null) {
            packageRetentionCandidateCriteria.componentName( packageSearchCriteriaDescriptor.getComponentName() );
        }
        if (packageSearchCriteriaDescriptor.getVersion() != null) {
            packageRetentionCandidateCriteria.version( packageSearchCriteriaDescriptor.getVersion() );
        }
        // Same list copy as the forward direction. For a descriptor with repos [x, y], the builder
        // receives a new two-element list, not the descriptor's instance.
        List<String> list = packageSearchCriteriaDescriptor.getPackageRepos();
        if (list != null) {
            packageRetentionCandidateCriteria.packageRepos( new ArrayList<String>( list ) );
        }
        if (packageSearchCriteriaDescriptor.getCreatedBefore() != null) {
            packageRetentionCandidateCriteria.createdBefore( packageSearchCriteriaDescriptor.getCreatedBefore() );
        }
        if (packageSearchCriteriaDescriptor.getDownloadedBefore() != null) {
            packageRetentionCandidateCriteria.downloadedBefore( packageSearchCriteriaDescriptor.getDownloadedBefore() );
        }

        return packageRetentionCandidateCriteria.build();
    }

    /**
     * Copies one property key and value pair. A key with a null value produces a descriptor whose
     * value is never set, rather than explicitly set to null.
     */
    protected ArtifactRetentionPolicyPropertyCriteriaDescriptor artifactRetentionPolicyPropertyCriteriaModelToArtifactRetentionPolicyPropertyCriteriaDescriptor(ArtifactRetentionPolicyPropertyCriteriaModel artifactRetentionPolicyPropertyCriteriaModel) {
        if (artifactRetentionPolicyPropertyCriteriaModel == null) {
            return null;
        }

        ArtifactRetentionPolicyPropertyCriteriaDescriptor artifactRetentionPolicyPropertyCriteriaDescriptor = new ArtifactRetentionPolicyPropertyCriteriaDescriptor();

        if (artifactRetentionPolicyPropertyCriteriaModel.getPropertyKey() != null) {
            artifactRetentionPolicyPropertyCriteriaDescriptor.setPropertyKey( artifactRetentionPolicyPropertyCriteriaModel.getPropertyKey() );
        }
        if (artifactRetentionPolicyPropertyCriteriaModel.getPropertyValue() != null) {
            artifactRetentionPolicyPropertyCriteriaDescriptor.setPropertyValue( artifactRetentionPolicyPropertyCriteriaModel.getPropertyValue() );
        }

        return artifactRetentionPolicyPropertyCriteriaDescriptor;
    }

    /**
     * Rebuilds the list element by element in the same order, presizing the ArrayList to the
     * source size. A null element goes to the single-item mapper, which returns null, so the
     * output keeps a null at that position. For example, [m1, null, m3] becomes [d1, null, d3].
     */
    protected List<ArtifactRetentionPolicyPropertyCriteriaDescriptor> artifactRetentionPolicyPropertyCriteriaModelListToArtifactRetentionPolicyPropertyCriteriaDescriptorList(List<ArtifactRetentionPolicyPropertyCriteriaModel> list) {
        if (list == null) {
            return null;
        }

        List<ArtifactRetentionPolicyPropertyCriteriaDescriptor> list1 = new ArrayList<>( list.size() );
        for (ArtifactRetentionPolicyPropertyCriteriaModel artifactRetentionPolicyPropertyCriteriaModel : list) {
            list1.add( artifactRetentionPolicyPropertyCriteriaModelToArtifactRetentionPolicyPropertyCriteriaDescriptor( artifactRetentionPolicyPropertyCriteriaModel ) );
        }

        return list1;
    }

    /**
     * Converts a property-typed inclusion criteria, an operator plus values, to the properties
     * inclusion descriptor. The operator object is reused as it is, and the values list is rebuilt
     * by the list helper.
     */
    protected ArtifactRetentionPolicyPropertiesInclusionCriteriaDescriptor artifactRetentionPolicyPropertyCriteriaModelArtifactRetentionPolicyInclusionCriteriaModelToArtifactRetentionPolicyPropertiesInclusionCriteriaDescriptor(ArtifactRetentionPolicyInclusionCriteriaModel<ArtifactRetentionPolicyPropertyCriteriaModel> artifactRetentionPolicyInclusionCriteriaModel) {
        if (artifactRetentionPolicyInclusionCriteriaModel == null) {
            return null;
        }

        ArtifactRetentionPolicyPropertiesInclusionCriteriaDescriptor artifactRetentionPolicyPropertiesInclusionCriteriaDescriptor = new ArtifactRetentionPolicyPropertiesInclusionCriteriaDescriptor();

        if (artifactRetentionPolicyInclusionCriteriaModel.getOperator() != null) {
            artifactRetentionPolicyPropertiesInclusionCriteriaDescriptor.setOperator( artifactRetentionPolicyInclusionCriteriaModel.getOperator() );
        }
        // The list helper is called every time, and its result is checked afterwards. It returns
        // null only when the source values list is null, and in that case the descriptor's values
        // stay unset.
        List<ArtifactRetentionPolicyPropertyCriteriaDescriptor> list = artifactRetentionPolicyPropertyCriteriaModelListToArtifactRetentionPolicyPropertyCriteriaDescriptorList( artifactRetentionPolicyInclusionCriteriaModel.getValues() );
        if (list != null) {
            artifactRetentionPolicyPropertiesInclusionCriteriaDescriptor.setValues( list );
        }

        return artifactRetentionPolicyPropertiesInclusionCriteriaDescriptor;
    }

    /**
     * Top of the forward property chain. Include and exclude are each mapped by the same inclusion
     * helper, so both are handled identically and independently, and either one may be absent.
     */
    protected ArtifactRetentionPolicyPropertiesCriteriaDescriptor artifactRetentionPolicyPropertyCriteriaModelArtifactRetentionPolicyFieldCriteriaModelToArtifactRetentionPolicyPropertiesCriteriaDescriptor(ArtifactRetentionPolicyFieldCriteriaModel<ArtifactRetentionPolicyPropertyCriteriaModel> artifactRetentionPolicyFieldCriteriaModel) {
        if (artifactRetentionPolicyFieldCriteriaModel == null) {
            return null;
        }

        ArtifactRetentionPolicyPropertiesCriteriaDescriptor artifactRetentionPolicyPropertiesCriteriaDescriptor = new ArtifactRetentionPolicyPropertiesCriteriaDescriptor();

        if (artifactRetentionPolicyFieldCriteriaModel.getInclude() != null) {
            artifactRetentionPolicyPropertiesCriteriaDescriptor.setInclude( artifactRetentionPolicyPropertyCriteriaModelArtifactRetentionPolicyInclusionCriteriaModelToArtifactRetentionPolicyPropertiesInclusionCriteriaDescriptor( artifactRetentionPolicyFieldCriteriaModel.getInclude() ) );
        }
        if (artifactRetentionPolicyFieldCriteriaModel.getExclude() != null) {
            artifactRetentionPolicyPropertiesCriteriaDescriptor.setExclude( artifactRetentionPolicyPropertyCriteriaModelArtifactRetentionPolicyInclusionCriteriaModelToArtifactRetentionPolicyPropertiesInclusionCriteriaDescriptor( artifactRetentionPolicyFieldCriteriaModel.getExclude() ) );
        }

        return artifactRetentionPolicyPropertiesCriteriaDescriptor;
    }

    /**
     * String counterpart of the property inclusion mapping. The values are plain strings, so a
     * shallow copy into a new ArrayList is used instead of per-element conversion. An empty values
     * list becomes a new empty list.
     */
    protected ArtifactRetentionPolicyPathsInclusionCriteriaDescriptor stringArtifactRetentionPolicyInclusionCriteriaModelToArtifactRetentionPolicyPathsInclusionCriteriaDescriptor(ArtifactRetentionPolicyInclusionCriteriaModel<String> artifactRetentionPolicyInclusionCriteriaModel) {
        if (artifactRetentionPolicyInclusionCriteriaModel == null) {
            return null;
        }

        ArtifactRetentionPolicyPathsInclusionCriteriaDescriptor artifactRetentionPolicyPathsInclusionCriteriaDescriptor = new ArtifactRetentionPolicyPathsInclusionCriteriaDescriptor();

        if (artifactRetentionPolicyInclusionCriteriaModel.getOperator() != null) {
            artifactRetentionPolicyPathsInclusionCriteriaDescriptor.setOperator( artifactRetentionPolicyInclusionCriteriaModel.getOperator() );
        }
        List<String> list = artifactRetentionPolicyInclusionCriteriaModel.getValues();
        if (list != null) {
            artifactRetentionPolicyPathsInclusionCriteriaDescriptor.setValues( new ArrayList<String>( list ) );
        }

        return artifactRetentionPolicyPathsInclusionCriteriaDescriptor;
    }

    /**
     * Maps string field criteria to a paths descriptor. It is the shared target for repositories,
     * paths and names, so the descriptor type does not record which of the three fields it came
     * from; the caller's setter decides that.
     */
    protected ArtifactRetentionPolicyPathsCriteriaDescriptor stringArtifactRetentionPolicyFieldCriteriaModelToArtifactRetentionPolicyPathsCriteriaDescriptor(ArtifactRetentionPolicyFieldCriteriaModel<String> artifactRetentionPolicyFieldCriteriaModel) {
        if (artifactRetentionPolicyFieldCriteriaModel == null) {
            return null;
        }

        ArtifactRetentionPolicyPathsCriteriaDescriptor artifactRetentionPolicyPathsCriteriaDescriptor = new ArtifactRetentionPolicyPathsCriteriaDescriptor();

        if (artifactRetentionPolicyFieldCriteriaModel.getInclude() != null) {
            artifactRetentionPolicyPathsCriteriaDescriptor.setInclude( stringArtifactRetentionPolicyInclusionCriteriaModelToArtifactRetentionPolicyPathsInclusionCriteriaDescriptor( artifactRetentionPolicyFieldCriteriaModel.getInclude() ) );
        }
        if (artifactRetentionPolicyFieldCriteriaModel.getExclude() != null) {
            artifactRetentionPolicyPathsCriteriaDescriptor.setExclude( stringArtifactRetentionPolicyInclusionCriteriaModelToArtifactRetentionPolicyPathsInclusionCriteriaDescriptor( artifactRetentionPolicyFieldCriteriaModel.getExclude() ) );
        }

        return artifactRetentionPolicyPathsCriteriaDescriptor;
    }

    /**
     * Builds one property model from a descriptor through the model's builder. As elsewhere, a
     * null key or value is simply not passed to the builder.
     */
    protected ArtifactRetentionPolicyPropertyCriteriaModel artifactRetentionPolicyPropertyCriteriaDescriptorToArtifactRetentionPolicyPropertyCriteriaModel(ArtifactRetentionPolicyPropertyCriteriaDescriptor artifactRetentionPolicyPropertyCriteriaDescriptor) {
        if (artifactRetentionPolicyPropertyCriteriaDescriptor == null) {
            return null;
        }

        ArtifactRetentionPolicyPropertyCriteriaModel.ArtifactRetentionPolicyPropertyCriteriaModelBuilder<?, ?> artifactRetentionPolicyPropertyCriteriaModel = ArtifactRetentionPolicyPropertyCriteriaModel.builder();

        if (artifactRetentionPolicyPropertyCriteriaDescriptor.getPropertyKey() != null) {
            artifactRetentionPolicyPropertyCriteriaModel.propertyKey( artifactRetentionPolicyPropertyCriteriaDescriptor.getPropertyKey() );
        }
        if (artifactRetentionPolicyPropertyCriteriaDescriptor.getPropertyValue() != null) {
            artifactRetentionPolicyPropertyCriteriaModel.propertyValue( artifactRetentionPolicyPropertyCriteriaDescriptor.getPropertyValue() );
        }

        return artifactRetentionPolicyPropertyCriteriaModel.build();
    }

    /**
     * Reverse list conversion, with the same order, size and null-element behaviour as the forward
     * property list helper.
     */
    protected List<ArtifactRetentionPolicyPropertyCriteriaModel> artifactRetentionPolicyPropertyCriteriaDescriptorListToArtifactRetentionPolicyPropertyCriteriaModelList(List<ArtifactRetentionPolicyPropertyCriteriaDescriptor> list) {
        if (list == null) {
            return null;
        }

        List<ArtifactRetentionPolicyPropertyCriteriaModel> list1 = new ArrayList<>( list.size() );
        for (ArtifactRetentionPolicyPropertyCriteriaDescriptor artifactRetentionPolicyPropertyCriteriaDescriptor : list) {
            list1.add( artifactRetentionPolicyPropertyCriteriaDescriptorToArtifactRetentionPolicyPropertyCriteriaModel( artifactRetentionPolicyPropertyCriteriaDescriptor ) );
        }

        return list1;
    }

    /**
     * Unlike the top-level criteria, the inclusion model is created with its no-argument
     * constructor and filled through setters. Its empty state is therefore whatever that
     * constructor leaves. The type argument is fixed to the property model, matching the field
     * criteria type that the properties builder call receives.
     */
    protected ArtifactRetentionPolicyInclusionCriteriaModel<ArtifactRetentionPolicyPropertyCriteriaModel> artifactRetentionPolicyPropertiesInclusionCriteriaDescriptorToArtifactRetentionPolicyPropertyCriteriaModelArtifactRetentionPolicyInclusionCriteriaModel(ArtifactRetentionPolicyPropertiesInclusionCriteriaDescriptor artifactRetentionPolicyPropertiesInclusionCriteriaDescriptor) {
        if (artifactRetentionPolicyPropertiesInclusionCriteriaDescriptor == null) {
            return null;
        }

        ArtifactRetentionPolicyInclusionCriteriaModel<ArtifactRetentionPolicyPropertyCriteriaModel> artifactRetentionPolicyInclusionCriteriaModel = new ArtifactRetentionPolicyInclusionCriteriaModel<ArtifactRetentionPolicyPropertyCriteriaModel>();

        if (artifactRetentionPolicyPropertiesInclusionCriteriaDescriptor.getOperator() != null) {
            artifactRetentionPolicyInclusionCriteriaModel.setOperator( artifactRetentionPolicyPropertiesInclusionCriteriaDescriptor.getOperator() );
        }
        List<ArtifactRetentionPolicyPropertyCriteriaModel> list = artifactRetentionPolicyPropertyCriteriaDescriptorListToArtifactRetentionPolicyPropertyCriteriaModelList( artifactRetentionPolicyPropertiesInclusionCriteriaDescriptor.getValues() );
        if (list != null) {
            artifactRetentionPolicyInclusionCriteriaModel.setValues( list );
        }

        return artifactRetentionPolicyInclusionCriteriaModel;
    }

    /**
     * Reverse top of the property chain. A descriptor with only exclude set returns a field
     * criteria model whose include is never assigned.
     */
    protected ArtifactRetentionPolicyFieldCriteriaModel<ArtifactRetentionPolicyPropertyCriteriaModel> artifactRetentionPolicyPropertiesCriteriaDescriptorToArtifactRetentionPolicyPropertyCriteriaModelArtifactRetentionPolicyFieldCriteriaModel(ArtifactRetentionPolicyPropertiesCriteriaDescriptor artifactRetentionPolicyPropertiesCriteriaDescriptor) {
        if (artifactRetentionPolicyPropertiesCriteriaDescriptor == null) {
            return null;
        }

        ArtifactRetentionPolicyFieldCriteriaModel<ArtifactRetentionPolicyPropertyCriteriaModel> artifactRetentionPolicyFieldCriteriaModel = new ArtifactRetentionPolicyFieldCriteriaModel<ArtifactRetentionPolicyPropertyCriteriaModel>();

        if (artifactRetentionPolicyPropertiesCriteriaDescriptor.getInclude() != null) {
            artifactRetentionPolicyFieldCriteriaModel.setInclude( artifactRetentionPolicyPropertiesInclusionCriteriaDescriptorToArtifactRetentionPolicyPropertyCriteriaModelArtifactRetentionPolicyInclusionCriteriaModel( artifactRetentionPolicyPropertiesCriteriaDescriptor.getInclude() ) );
        }
        if (artifactRetentionPolicyPropertiesCriteriaDescriptor.getExclude() != null) {
            artifactRetentionPolicyFieldCriteriaModel.setExclude( artifactRetentionPolicyPropertiesInclusionCriteriaDescriptorToArtifactRetentionPolicyPropertyCriteriaModelArtifactRetentionPolicyInclusionCriteriaModel( artifactRetentionPolicyPropertiesCriteriaDescriptor.getExclude() ) );
        }

        return artifactRetentionPolicyFieldCriteriaModel;
    }

    /**
     * Reverse string inclusion mapping. The operator is reused, and the values are copied
     * shallowly into a new ArrayList, so a descriptor with values [a] yields a model holding its
     * own one-element list.
     */
    protected ArtifactRetentionPolicyInclusionCriteriaModel<String> artifactRetentionPolicyPathsInclusionCriteriaDescriptorToStringArtifactRetentionPolicyInclusionCriteriaModel(ArtifactRetentionPolicyPathsInclusionCriteriaDescriptor artifactRetentionPolicyPathsInclusionCriteriaDescriptor) {
        if (artifactRetentionPolicyPathsInclusionCriteriaDescriptor == null) {
            return null;
        }

        ArtifactRetentionPolicyInclusionCriteriaModel<String> artifactRetentionPolicyInclusionCriteriaModel = new ArtifactRetentionPolicyInclusionCriteriaModel<String>();

        if (artifactRetentionPolicyPathsInclusionCriteriaDescriptor.getOperator() != null) {
            artifactRetentionPolicyInclusionCriteriaModel.setOperator( artifactRetentionPolicyPathsInclusionCriteriaDescriptor.getOperator() );
        }
        List<String> list = artifactRetentionPolicyPathsInclusionCriteriaDescriptor.getValues();
        if (list != null) {
            artifactRetentionPolicyInclusionCriteriaModel.setValues( new ArrayList<String>( list ) );
        }

        return artifactRetentionPolicyInclusionCriteriaModel;
    }

    /**
     * Reverse of the paths helper, used alike for repositories, paths and names when a descriptor
     * is turned back into a criteria model.
     */
    protected ArtifactRetentionPolicyFieldCriteriaModel<String> artifactRetentionPolicyPathsCriteriaDescriptorToStringArtifactRetentionPolicyFieldCriteriaModel(ArtifactRetentionPolicyPathsCriteriaDescriptor artifactRetentionPolicyPathsCriteriaDescriptor) {
        if (artifactRetentionPolicyPathsCriteriaDescriptor == null) {
            return null;
        }

        ArtifactRetentionPolicyFieldCriteriaModel<String> artifactRetentionPolicyFieldCriteriaModel = new ArtifactRetentionPolicyFieldCriteriaModel<String>();

        if (artifactRetentionPolicyPathsCriteriaDescriptor.getInclude() != null) {
            artifactRetentionPolicyFieldCriteriaModel.setInclude( artifactRetentionPolicyPathsInclusionCriteriaDescriptorToStringArtifactRetentionPolicyInclusionCriteriaModel( artifactRetentionPolicyPathsCriteriaDescriptor.getInclude() ) );
        }
        if (artifactRetentionPolicyPathsCriteriaDescriptor.getExclude() != null) {
            artifactRetentionPolicyFieldCriteriaModel.setExclude( artifactRetentionPolicyPathsInclusionCriteriaDescriptorToStringArtifactRetentionPolicyInclusionCriteriaModel( artifactRetentionPolicyPathsCriteriaDescriptor.getExclude() ) );
        }

        return artifactRetentionPolicyFieldCriteriaModel;
    }
}

/*
 * Tests that the search criteria mapper turns artifact and package retention criteria into
 * descriptors and back without losing fields or sharing lists, and that each mapping gives null
 * for null input. It also tests that archive search criteria validation rejects each bad input
 * with a fixed message, the wildcard helper predicates, and the JSON form of two response types.
 * The two static helpers build the nested field and property criteria, and each test builds its
 * own inputs.
 */
package org.talleto.addon.retention;

import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.ws.rs.BadRequestException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.talleto.addon.retention.mapper.SearchCriteriaMapper;
import org.talleto.addon.retention.mapper.SearchCriteriaMapperImpl;
import org.talleto.descriptor.retention.search.criteria.ArtifactRetentionPolicySearchCriteriaDescriptor;
import org.talleto.descriptor.retention.search.criteria.PackageSearchCriteriaDescriptor;

import static org.junit.jupiter.api.Assertions.*;

class RetentionCriteriaTest {

    /**
     * JUnit creates a new test instance for each test method by default, so each test gets its own
     * mapper.
     */
    private final SearchCriteriaMapper mapper = new SearchCriteriaMapperImpl();

    /**
     * The include part carries the operator and values, while the exclude part carries only
     * values. Exclude is set only when the exclude list is non-null, so passing null leaves
     * getExclude() null, which the paths assertion relies on. Both lists are copied into new
     * ArrayLists, so the model holds mutable lists rather than the immutable List.of inputs.
     */
    private static <T> ArtifactRetentionPolicyFieldCriteriaModel<T> field(String operator, List<T> include, List<T> exclude) {
        ArtifactRetentionPolicyFieldCriteriaModel<T> field = new ArtifactRetentionPolicyFieldCriteriaModel<>();
        ArtifactRetentionPolicyInclusionCriteriaModel<T> in = new ArtifactRetentionPolicyInclusionCriteriaModel<>();
        in.setOperator(operator);
        in.setValues(new ArrayList<>(include));
        field.setInclude(in);
        if (exclude != null) {
            ArtifactRetentionPolicyInclusionCriteriaModel<T> out = new ArtifactRetentionPolicyInclusionCriteriaModel<>();
            out.setValues(new ArrayList<>(exclude));
            field.setExclude(out);
        }
        return field;
    }

    /**
     * A null value is allowed here, and the round trip must keep it null.
     */
    private static ArtifactRetentionPolicyPropertyCriteriaModel property(String key, String value) {
        return ArtifactRetentionPolicyPropertyCriteriaModel.builder().propertyKey(key).propertyValue(value).build();
    }

    @Test
    void artifactCriteriaGoToADescriptorAndBackWithEveryFieldKept() {
        // The model mixes edge cases on purpose: a property with a null value, a null operator on
        // paths, no exclude on paths and an empty exclude list on names, so the equality check
        // below covers each of them.
        ArtifactRetentionCandidateCriteria model = ArtifactRetentionCandidateCriteria.builder()
                .properties(field("AND", List.of(property("build", "1"), property("qa", null)), List.of(property("keep", "yes"))))
                .repositories(field("OR", List.of("libs"), List.of("libs-release")))
                .paths(field(null, List.of("org/**"), null))
                .names(field("OR", List.of("*.jar"), List.of()))
                .createdBefore(1000L)
                .downloadedBefore(2000L)
                .build();

        ArtifactRetentionPolicySearchCriteriaDescriptor descriptor = mapper.searchCriteriaModelToDescriptor(model);
        assertEquals("AND", descriptor.getProperties().getInclude().getOperator());
        // Index 1 is the ("qa", null) property, so this checks that order is kept and that the
        // null value is not dropped or defaulted.
        assertEquals("qa", descriptor.getProperties().getInclude().getValues().get(1).getPropertyKey());
        assertNull(descriptor.getProperties().getInclude().getValues().get(1).getPropertyValue());
        assertEquals(List.of("libs-release"), descriptor.getRepositories().getExclude().getValues());
        assertNull(descriptor.getPaths().getExclude());
        assertEquals(1000L, descriptor.getCreatedBefore());

        ArtifactRetentionCandidateCriteria back = mapper.searchCriteriaDescriptorToModel(descriptor);
        // Whole-object equality means every field, including the empty exclude list and the nulls,
        // must survive both directions.
        assertEquals(model, back);
        // assertNotSame shows the mapper builds new lists in each direction instead of passing the
        // same reference along, so changing a descriptor list cannot change the model it came
        // from.
        assertNotSame(model.getNames().getInclude().getValues(), descriptor.getNames().getInclude().getValues());
        assertNotSame(descriptor.getNames().getInclude().getValues(), back.getNames().getInclude().getValues());
    }

    @Test
    void packageCriteriaGoToADescriptorAndBack() {
        PackageRetentionCandidateCriteria model = PackageRetentionCandidateCriteria.builder()
                .packageType("npm").componentName("left-pad").version("1.0.0")
                .packageRepos(new ArrayList<>(List.of("npm-local"))).createdBefore(5L).downloadedBefore(6L).build();

        PackageSearchCriteriaDescriptor descriptor = mapper.packageSearchCriteriaModelToDescriptor(model);
        assertEquals("left-pad", descriptor.getComponentName());
        // The package mapping copies its repository list as well, here checked in both directions.
        assertNotSame(model.getPackageRepos(), descriptor.getPackageRepos());
        PackageRetentionCandidateCriteria back = mapper.packageSearchCriteriaDescriptorToModel(descriptor);
        assertEquals(model, back);
        assertNotSame(descriptor.getPackageRepos(), back.getPackageRepos());
    }

    @Test
    void nullFieldsStayUnsetAndNullGivesNull() {
        ArtifactRetentionPolicySearchCriteriaDescriptor descriptor =
                mapper.searchCriteriaModelToDescriptor(new ArtifactRetentionCandidateCriteria());
        // An empty model must map to a descriptor equal to a freshly constructed one, so the
        // mapper adds nothing for unset fields, and the reverse mapping likewise gives an empty
        // model.
        assertEquals(new ArtifactRetentionPolicySearchCriteriaDescriptor(), descriptor);
        assertEquals(new ArtifactRetentionCandidateCriteria(), mapper.searchCriteriaDescriptorToModel(descriptor));
        assertEquals(new PackageSearchCriteriaDescriptor(),
                mapper.packageSearchCriteriaModelToDescriptor(new PackageRetentionCandidateCriteria()));
        // Each of the four mapping methods returns null for null input instead of throwing.
        assertNull(mapper.searchCriteriaModelToDescriptor(null));
        assertNull(mapper.searchCriteriaDescriptorToModel(null));
        assertNull(mapper.packageSearchCriteriaModelToDescriptor(null));
        assertNull(mapper.packageSearchCriteriaDescriptorToModel(null));
    }

    private static void assertRejected(String message, ArtifactsArchiveSearchCriteria criteria) {
        // The exact message is asserted, so rewording a validator message breaks these tests.
        assertEquals(message, assertThrows(BadRequestException.class, criteria::validate).getMessage());
    }

    @Test
    void archiveSearchCriteriaValidation() {
        // archiveTimeFrom equal to archiveTimeTo (100 and 100) passes, so the ordering check
        // allows equal bounds; each rejected case below changes only one field of this baseline
        // through toBuilder.
        var valid = ArtifactsArchiveSearchCriteria.builder().repositories(List.of("libs")).artifactPath("org/*")
                .archiveTimeFrom(100L).archiveTimeTo(100L)
                .properties(List.of(new ArtifactsArchiveSearchCriteria.Property("k", "v*"))).build();
        assertDoesNotThrow(valid::validate);
        // Criteria with nothing set pass, so none of these checks needs a field to be present.
        assertDoesNotThrow(ArtifactsArchiveSearchCriteria.builder().build()::validate);

        assertRejected("Repositories cannot contain blank values", valid.toBuilder().repositories(List.of("libs", " ")).build());
        // From 10 and to -1 is both negative and out of order, and the negative message is the one
        // reported.
        assertRejected("Archive time cannot be negative", valid.toBuilder().archiveTimeFrom(10L).archiveTimeTo(-1L).build());
        // A negative from with a null to is still rejected, so each bound is checked on its own.
        assertRejected("Archive time cannot be negative", valid.toBuilder().archiveTimeFrom(-1L).archiveTimeTo(null).build());
        assertRejected("Param 'archiveTimeTo' should be greater or equal to 'archiveTimeFrom'",
                valid.toBuilder().archiveTimeTo(99L).build());
        assertRejected("Artifact path cannot be blank", valid.toBuilder().artifactPath(" ").build());
        // A blank key and a null value both give the same message.
        assertRejected("Property key and value cannot be blank",
                valid.toBuilder().properties(List.of(new ArtifactsArchiveSearchCriteria.Property(" ", "v"))).build());
        assertRejected("Property key and value cannot be blank",
                valid.toBuilder().properties(List.of(new ArtifactsArchiveSearchCriteria.Property("k", null))).build());
        // " * " is rejected while the baseline "v*" passes, so only a lone star, spaces aside, is
        // refused.
        assertRejected("Property value cannot be a wildcard only",
                valid.toBuilder().properties(List.of(new ArtifactsArchiveSearchCriteria.Property("k", " * "))).build());
    }

    @Test
    void wildcardHelpers() {
        // The surrounding spaces are ignored, "**" is not counted as wildcard only, and null gives
        // false instead of throwing.
        assertTrue(ArtifactsArchiveSearchCriteria.isWildcardOnly(" * "));
        assertFalse(ArtifactsArchiveSearchCriteria.isWildcardOnly("**"));
        assertFalse(ArtifactsArchiveSearchCriteria.isWildcardOnly(null));
        assertTrue(ArtifactsArchiveSearchCriteria.hasWildcard("lib*.jar"));
        assertFalse(ArtifactsArchiveSearchCriteria.hasWildcard(null));
        // The name "*" is both wildcard only and contains a wildcard; the path "a/b" is neither.
        var criteria = ArtifactsArchiveSearchCriteria.builder().artifactName("*").artifactPath("a/b").build();
        assertTrue(criteria.nameContainsWildcardOnly());
        assertTrue(criteria.nameContainsWildcard());
        assertFalse(criteria.artifactPathContainsWildcard());
        assertFalse(criteria.artifactPathContainsWildcardOnly());
        assertTrue(new ArtifactsArchiveSearchCriteria.Property("k", "a*").propertyValueContainsWildcard());
    }

    @Test
    void jsonShapes() throws Exception {
        ObjectMapper json = new ObjectMapper();
        // The expected strings pin the snake_case names and the field order, and show that a null
        // error_message is written rather than left out.
        assertEquals("{\"response\":\"ok\",\"restore_operation_id\":\"op-1\",\"error_message\":null}",
                json.writeValueAsString(new ArtifactRetentionRestoreResponseModel("ok", "op-1", null)));
        // An empty result serializes as an empty list with a range of zeros.
        assertEquals("{\"results\":[],\"range\":{\"start_pos\":0,\"end_pos\":0,\"total\":0}}",
                json.writeValueAsString(new EmptyRetentionSearchResult()));
    }
}

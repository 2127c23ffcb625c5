package org.talleto.mapper;

import org.mapstruct.MapperConfig;

/**
 * Shared configuration of the MapStruct mappers.
 */
@MapperConfig
public interface ArtifactoryCentralMapperConfig {
}

/*
 * Stand-in for an outside library class that no package registry serves: reads the values of a
 * system.yaml file by dotted key. Only the members the project calls.
 */
package com.jfrog.sysconf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.yaml.snakeyaml.Yaml;

public class SysConfig {

    private final Map<?, ?> root;

    /**
     * A missing file holds no values.
     */
    public SysConfig(File yamlFile) {
        if (!yamlFile.isFile()) {
            root = Map.of();
            return;
        }
        try (InputStream in = new FileInputStream(yamlFile)) {
            Object loaded = new Yaml().load(in);
            root = loaded instanceof Map<?, ?> map ? map : Map.of();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The value under a dotted key such as "a.b.c"; a list comes back comma-separated.
     */
    public Optional<String> get(String dottedKey) {
        Object node = root;
        for (String part : dottedKey.split("\\.")) {
            if (!(node instanceof Map<?, ?> map)) {
                return Optional.empty();
            }
            node = map.get(part);
        }
        if (node == null || node instanceof Map) {
            return Optional.empty();
        }
        if (node instanceof List<?> list) {
            return Optional.of(list.stream().map(String::valueOf).collect(Collectors.joining(",")));
        }
        return Optional.of(String.valueOf(node));
    }
}

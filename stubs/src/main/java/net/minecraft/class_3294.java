// Stand-in for Minecraft's NamespaceResourceManager: one namespace over pack folders, each holding
// assets/<namespace>/<path>; packs later in the list sit on top.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class class_3294 implements class_3300 {
    private final String namespace;
    private final List<Path> packs;

    public class_3294(String namespace, List<Path> packs) {
        this.namespace = namespace;
        this.packs = packs;
    }

    public Optional<class_3298> method_14486(class_2960 id) {
        List<class_3298> all = method_14489(id);
        return all.isEmpty() ? Optional.empty() : Optional.of(all.get(all.size() - 1));
    }

    public List<class_3298> method_14489(class_2960 id) {
        List<class_3298> found = new ArrayList<>();
        for (Path pack : packs) {
            Path file = root(pack).resolve(id.method_12832());
            if (id.method_12836().equals(namespace) && Files.isRegularFile(file)) {
                found.add(new class_3298(pack.getFileName().toString(), file));
            }
        }
        return found;
    }

    public Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPathPredicate) {
        Map<class_2960, class_3298> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        method_41265(startingPath, allowedPathPredicate).forEach((id, all) -> found.put(id, all.get(all.size() - 1)));
        return found;
    }

    public Map<class_2960, List<class_3298>> method_41265(String startingPath, Predicate<class_2960> allowedPathPredicate) {
        Map<class_2960, List<class_3298>> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        for (Path pack : packs) {
            Path root = root(pack);
            Path start = root.resolve(startingPath);
            if (!Files.isDirectory(start)) {
                continue;
            }
            try (Stream<Path> files = Files.walk(start)) {
                for (Path file : files.filter(Files::isRegularFile).toList()) {
                    class_2960 id = new class_2960(namespace, root.relativize(file).toString().replace('\\', '/'));
                    if (allowedPathPredicate.test(id)) {
                        found.computeIfAbsent(id, key -> new ArrayList<>()).add(new class_3298(pack.getFileName().toString(), file));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }

    private Path root(Path pack) {
        return pack.resolve("assets").resolve(namespace);
    }
}

// Stand-in for Forge: a settings spec; values keep their defaults until set by section and key.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    private final Map<String, ConfigValue<?>> values;

    private ForgeConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = values;
    }

    /** Sets a value as a config file would, by its path such as "Visual Settings.enableDroppedTimer". */
    public void set(String path, Object value) {
        ConfigValue<?> configValue = values.get(path);
        if (configValue == null) throw new IllegalArgumentException("No setting " + path);
        configValue.value = value;
    }

    /** Every value back to its default, as with a new config file. */
    public void reset() {
        values.values().forEach(configValue -> configValue.value = null);
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

        /**
         * Comments are dropped here; Forge's spec writes them into the config file.
         */
        public Builder comment(String... comment) {
            return this;
        }

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(key, new BooleanValue(defaultValue));
        }

        /**
         * Min and max are ignored here, so values set by path are never range-checked as Forge
         * checks them.
         */
        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(key, new IntValue(defaultValue));
        }

        /**
         * Bounds are ignored here too, unlike Forge.
         */
        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(key, new DoubleValue(defaultValue));
        }

        private <V extends ConfigValue<?>> V add(String key, V value) {
            List<String> keyPath = new ArrayList<>(path);
            keyPath.add(key);
            values.put(String.join(".", keyPath), value);
            return value;
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T instance = consumer.apply(this);
            return Pair.of(instance, new ForgeConfigSpec(values));
        }
    }

    public static class ConfigValue<T> {
        private final T defaultValue;
        private Object value;

        ConfigValue(T defaultValue) {
            this.defaultValue = defaultValue;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            return value == null ? defaultValue : (T) value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Boolean defaultValue) {
            super(defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Integer defaultValue) {
            super(defaultValue);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Double defaultValue) {
            super(defaultValue);
        }
    }
}

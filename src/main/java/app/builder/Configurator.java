/*
 * Declares a fluent setup contract in which each apply overload takes one kind of extension,
 * option, data entry or plain string and returns a Configurator, so calls can be chained.
 */
package app.builder;

import app.builder.core.config.api.extension.Extension;
import app.builder.core.config.api.option.Attribute;
import app.builder.core.config.api.option.Feature;
import app.builder.core.config.api.option.Parameter;
import app.builder.core.config.api.option.Preference;
import app.builder.core.config.api.option.Property;
import app.builder.core.config.api.option.Setting;
import app.builder.core.data.model.entry.Entry;

public interface Configurator {
    Configurator apply(Extension extension);

    Configurator apply(Setting setting);

    Configurator apply(Preference preference);

    Configurator apply(Parameter parameter);

    Configurator apply(Property property);

    Configurator apply(Attribute attribute);

    Configurator apply(Feature feature);

    /**
     * Entry comes from the data model package rather than the option API.
     */
    Configurator apply(Entry entry);

    /**
     * Takes raw text instead of a typed item.
     */
    Configurator apply(String str);
}

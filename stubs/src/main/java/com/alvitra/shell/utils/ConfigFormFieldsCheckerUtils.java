// Stand-in for the host: field checks that ask the repository.
package com.alvitra.shell.utils;

import com.alvitra.repository.object.ReferenceContext;
import com.alvitra.shell.utils.slang.SlangRequestTool;

import java.util.List;
import java.util.function.Supplier;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class ConfigFormFieldsCheckerUtils {

    /** The name must not be taken by another client factory of the type; the factory's own name is allowed. */
    public static void addIsUniqClientFactoryAction(SlangRequestTool invoker, ConfigFormFieldsChecker checker, JTextField field,
            String label, String factoryType, String currentName) {
        addIsUniqAction(checker, field, label, currentName, () -> invoker.getRepositoryAccessor().listClientFactoriesByType(factoryType));
    }

    /** The name must be one of the client factories of the type; a form that has no invoker yet can't ask, and its field passes. */
    public static void addIsExistClientFactoryAction(final SlangRequestTool invoker, ConfigFormFieldsChecker checker, JTextField field,
            final String label, final String factoryType) {
        checker.addCheckAction(field, new ConfigFormFieldsChecker.TextComponentAction() {
            @Override
            public String check(String text) {
                String name = text.trim();
                return invoker == null || invoker.getRepositoryAccessor().listClientFactoriesByType(factoryType).contains(name) ? null
                        : label + " '" + name + "' does not exist.";
            }
        });
    }

    /** The name must not be bound to another object of the class in the context; the object's own name is allowed. */
    public static void addIsUniqRepositoryObjectAction(final SlangRequestTool invoker, ConfigFormFieldsChecker checker, JTextField field,
            final String label, final ReferenceContext ctx, final String className, final String currentName) {
        addIsUniqAction(checker, field, label, currentName, () -> invoker.getRepositoryAccessor().listObjectNames(ctx, className));
    }

    /** The name must not be one of the names taken, asked for at each check; the object's own name is allowed. */
    public static void addIsUniqAction(ConfigFormFieldsChecker checker, JTextComponent field, final String label, final String currentName,
            final Supplier<List<String>> taken) {
        checker.addCheckAction(field, new ConfigFormFieldsChecker.TextComponentAction() {
            @Override
            public String check(String text) {
                String name = text.trim();
                return !name.equals(currentName) && taken.get().contains(name) ? label + " '" + name + "' already exists." : null;
            }
        });
    }

    /** The name must be bound to an object of the class in the context. */
    public static void addIsExistRepositoryObjectAction(final SlangRequestTool invoker, ConfigFormFieldsChecker checker, JTextField field,
            final String label, final ReferenceContext ctx, final String className) {
        checker.addCheckAction(field, new ConfigFormFieldsChecker.TextComponentAction() {
            @Override
            public String check(String text) {
                String name = text.trim();
                return name.isEmpty() || invoker.getRepositoryAccessor().existsReferenceContext(ctx.getPath())
                        && invoker.getRepositoryAccessor().listObjectNames(ctx, className).contains(name) ? null : label + " '" + name + "' does not exist.";
            }
        });
    }

    /** An event id must be given, and be one word. */
    public static void initEventIdFieldVerification(ConfigFormFieldsChecker checker, JTextField field, String label, Object options) {
        checker.addCheckAction(field, checker.new MatchPatternTextComponentAction(label, "\\S+", "an event id"));
    }
}

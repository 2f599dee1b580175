/*
 * Holds one shared, read-only table that maps a parameter key, such as "force" or
 * "targetProjectId", to an EntityFrameworkActionParameterDescription giving its label, help text,
 * EntityFrameworkParameterType and default. Each entry's default matches its type: BOOL entries
 * default to false, PROJECT entries to the Int -1, the LOG_LEVEL entry to
 * RdEntityFrameworkLogLevel.Info and the migrations directory to "Migrations". The remaining
 * STRING and TYPE entries take the empty-string default from the description class. Because
 * defaultValue is declared as Any, a reader must cast it according to the entry's type; for
 * example, "script" yields a Boolean false, while "logLevel" yields the enum value.
 */
package com.jetbrains.rider.entityFramework

import com.jetbrains.rider.model.RdEntityFrameworkLogLevel

/**
 * As a Kotlin object this is a single instance created on first access, so the map is built once
 * and every caller shares it. When iterated, mapOf with several pairs keeps the order in which
 * they are written, so code that walks the entries sees "force" first and "targetProjectId" last.
 * Lookups use the exact, case-sensitive key, and an unknown key gives null from get rather than an
 * exception. Keys must stay unique: mapOf keeps only the last value for a repeated key, so adding
 * a second entry under an existing name would silently replace the earlier description.
 */
object EntityFrameworkActionRegistry {
    // TODO: Extract localized string
    val constructorParameterDescriptions =
            mapOf("force"
                    to EntityFrameworkActionParameterDescription("Force",
                    "Specifies that the migrations configuration be overwritten when running more than once for a given project.",
                    EntityFrameworkParameterType.BOOL,
                    false),
            "connectionName" to EntityFrameworkActionParameterDescription("Connection Name",
                    "Specifies the name of a connection string to use from the application's configuration file.",
                    EntityFrameworkParameterType.STRING),
            "connectionString" to EntityFrameworkActionParameterDescription("Connection String",
                    "Specifies the the connection string to use. If omitted, the context's default connection will be used.",
                    EntityFrameworkParameterType.STRING),
            "connectionProviderName" to EntityFrameworkActionParameterDescription("Connection Provider",
                    "Specifies the provider invariant name of the connection string.",
                    EntityFrameworkParameterType.STRING),
            "migrationsProjectId" to EntityFrameworkActionParameterDescription("Migrations project",
                    "Specifies the project that the scaffolded migrations configuration class will be added to. If omitted, the default project selected in package manager console is used.",
                    EntityFrameworkParameterType.PROJECT, -1),
            "configFileProjectId" to EntityFrameworkActionParameterDescription("Configuration file project",
                    "Specifies the configuration file to use for named connection strings. If omitted, the specified project's configuration file is used.",
                    EntityFrameworkParameterType.PROJECT, -1),
            "configurationTypeFQN" to EntityFrameworkActionParameterDescription("Configuration type",
                    "Specifies the migrations configuration to use. If omitted, migrations will attempt to locate a single migrations configuration type in the target project.",
                    EntityFrameworkParameterType.TYPE),
            "enableAutomaticMigrations" to EntityFrameworkActionParameterDescription("Enable automatic migrations",
                    "Specifies whether automatic migrations will be enabled in the scaffolded migrations configuration. If omitted, automatic migrations will be disabled.",
                    EntityFrameworkParameterType.BOOL, false),
            "migrationsDirectory" to EntityFrameworkActionParameterDescription("Migrations directory",
                    "Specifies the name of the directory that will contain migrations code files. If omitted, the directory will be named \"Migrations\".",
                    EntityFrameworkParameterType.STRING, "Migrations"),
            "migrationName" to EntityFrameworkActionParameterDescription("Migration name",
                    "Specifies the name of the custom script.",
                    EntityFrameworkParameterType.STRING),
            "ignoreChanges" to EntityFrameworkActionParameterDescription("Ignore changes",
                    "Scaffolds an empty migration ignoring any pending changes detected in the current model. This can be used to create an initial, empty migration to enable Migrations for an existing database. N.B. Doing this assumes that the target database schema is compatible with the current model.",
                    EntityFrameworkParameterType.BOOL, false),
            "sourceMigration" to EntityFrameworkActionParameterDescription("Source Migration",
                    "Only valid with -Script. Specifies the name of a particular migration to use as the update's starting point. If omitted, the last applied migration in the database will be used.",
                    EntityFrameworkParameterType.STRING),
            "targetMigration" to EntityFrameworkActionParameterDescription("Target Migration",
                    "Specifies the name of a particular migration to update the database to. If omitted, the current model will be used.",
                    EntityFrameworkParameterType.STRING),
            "script" to EntityFrameworkActionParameterDescription("Script",
                    "Generate a SQL script rather than executing the pending changes directly.",
                    EntityFrameworkParameterType.BOOL, false),
            "logLevel" to EntityFrameworkActionParameterDescription("Log Level",
                    "Log level for commands that run in external process",
                    EntityFrameworkParameterType.LOG_LEVEL, RdEntityFrameworkLogLevel.Info),
            "targetProjectId" to EntityFrameworkActionParameterDescription("Project",
                    "The project in which to setup Entity Framework",
                    EntityFrameworkParameterType.PROJECT, -1))
}

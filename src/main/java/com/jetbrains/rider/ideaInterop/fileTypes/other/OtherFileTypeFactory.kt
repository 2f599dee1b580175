/*
 * Registers file types by extension for files without a dedicated handler here: most become plain
 * text, compiled class and swiftmodule files get KnownBinaryFileType, and uplugin files are read
 * as JSON.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.other

import com.intellij.json.JsonFileType
import com.intellij.openapi.fileTypes.FileTypeConsumer
import com.intellij.openapi.fileTypes.FileTypeFactory
import com.intellij.openapi.fileTypes.PlainTextFileType

class OtherFileTypeFactory : FileTypeFactory() {

    /** Assigns file types to extensions. */
    override fun createFileTypes(consumer: FileTypeConsumer) {

        // Each string lists extensions separated by semicolons, so one call maps several
        // extensions to the same file type.
        consumer.consume(PlainTextFileType.INSTANCE, "gold;test;")
        consumer.consume(PlainTextFileType.INSTANCE, "java;kt;")
        consumer.consume(KnownBinaryFileType.INSTANCE, "class")
        consumer.consume(PlainTextFileType.INSTANCE, "py;pyw;")
        consumer.consume(PlainTextFileType.INSTANCE, "groovy;gdsl;gy;")
        consumer.consume(PlainTextFileType.INSTANCE, "php;php5;php4;phtml;inc;hphp;module;")
        consumer.consume(PlainTextFileType.INSTANCE, "less;sass;scss")
        consumer.consume(PlainTextFileType.INSTANCE, "swift;")
        consumer.consume(KnownBinaryFileType.INSTANCE, "swiftmodule")
        consumer.consume(PlainTextFileType.INSTANCE, "md;markdown;")
        consumer.consume(PlainTextFileType.INSTANCE, "properties;props;")
        consumer.consume(PlainTextFileType.INSTANCE, "form")
        consumer.consume(PlainTextFileType.INSTANCE, "template")
        // uplugin is the only extension here mapped to JSON, so those files get JSON handling
        // instead of plain text.
        consumer.consume(JsonFileType.INSTANCE, "uplugin")
    }
}

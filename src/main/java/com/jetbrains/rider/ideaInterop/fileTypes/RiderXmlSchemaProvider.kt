/*
 * Resolves XML schema URLs to bundled schema files: subclasses map a URL to a resource location,
 * and the parsed XmlFile for that location is cached per project in a map kept in project user
 * data, holding lazily computed values that recompute after PSI changes.
 */
package com.jetbrains.rider.ideaInterop.fileTypes

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.module.Module
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.ModificationTracker
import com.intellij.openapi.util.UserDataHolderEx
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.util.CachedValue
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiModificationTracker
import com.intellij.psi.xml.XmlFile
import com.intellij.xml.XmlSchemaProvider
import java.util.concurrent.ConcurrentHashMap

abstract class RiderXmlSchemaProvider : XmlSchemaProvider() {

  /**
   * Key name includes the concrete class name, so each subclass keeps its own map on the same
   * project.
   */
  private val SCHEMAS_FILE_MAP_KEY = Key.create<MutableMap<String, CachedValue<XmlFile>>>("RIDER_SCHEMAS_FILE_MAP_KEY:" + this::class.java.name)

  companion object {
    private val logger = Logger.getInstance(RiderXmlSchemaProvider::class.java)
  }

  abstract fun getSchemaFileLocation(url: String, baseFile: PsiFile): String?

  override fun getSchema(url: String, module: Module?, baseFile: PsiFile): XmlFile? {
    return getCachedSchema(getSchemaFileLocation(url, baseFile), module)
  }

  private fun getCachedSchema(schemaFileLocation: String?, module: Module?): XmlFile? {
    // No location or no module means no schema; without a module there is also no project to cache
    // in.
    if (schemaFileLocation == null || module == null) {
      return null
    }

    val project = module.project

    // Created on first use and stored back, so later calls from any module of the project share
    // it.
    val schemasFileMap: MutableMap<String, CachedValue<XmlFile>> =
        project.getUserData(SCHEMAS_FILE_MAP_KEY)
            ?: (project as UserDataHolderEx).putUserDataIfAbsent(SCHEMAS_FILE_MAP_KEY, ConcurrentHashMap<String, CachedValue<XmlFile>>())

    val cachedValue: CachedValue<XmlFile>? = schemasFileMap[schemaFileLocation]

    if (cachedValue != null) {
      return cachedValue.value
    }

    val res = CachedValuesManager.getManager(project).createCachedValue(object : CachedValueProvider<XmlFile> {
      override fun compute(): CachedValueProvider.Result<XmlFile>? {
        // The schema is looked up as a resource relative to this provider object's class
        val resource = javaClass.getResource(schemaFileLocation)
        val file: VirtualFile? = VfsUtil.findFileByURL(resource)
        if (file == null) {
          logger.error("xsd file '$schemaFileLocation' not found");
          // A missing resource caches null with a tracker that never changes, so it is not
          // recomputed for this location.
          return CachedValueProvider.Result<XmlFile>(null, ModificationTracker.NEVER_CHANGED);
        }

        val resolveFile = PsiManager.getInstance(project).findFile(file);
        logger.assertTrue(resolveFile != null);

        // Recomputed after any PSI modification in the project.
        return CachedValueProvider.Result<XmlFile>(resolveFile as XmlFile, PsiModificationTracker.MODIFICATION_COUNT);
      }
    }, false)

    return (schemasFileMap.putIfAbsent(schemaFileLocation, res) ?: res).value
  }
}

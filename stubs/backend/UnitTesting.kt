// Stand-in for the backend's unit testing: it reports unit testing ready for each solution.
package backend

import com.jetbrains.rider.model.SolutionModel
import com.jetbrains.rider.model.unitTestModel
import com.jetbrains.rider.util.lifetime.Lifetime

fun serveUnitTesting(lifetime: Lifetime, model: SolutionModel) = model.solutions.view(lifetime) { _, _, solution -> solution.unitTestModel.isReady.set(true) }

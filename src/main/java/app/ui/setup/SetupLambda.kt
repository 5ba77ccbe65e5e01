/*
 * Registers Koin singleton definitions for TitleDiff, CellDiff, TimeDiff, IconDiff and DetailDiff,
 * each produced by its matching mapper object. Every block follows the same steps: build a
 * BeanDefinition, attach the factory, mark it Single, then declare it in the module passed to
 * invoke.
 */
package app.ui.setup

import app.sockets.model.CellDiff
import app.sockets.model.DetailDiff
import app.sockets.model.IconDiff
import app.sockets.model.TimeDiff
import app.sockets.model.title.TitleDiff
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module

// Declares five singleton definitions in the given module.
object SetupLambda : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Both nulls leave the definition without qualifier or scope, so it is resolved by its
        // class alone.
        val titleDefinition = BeanDefinition<TitleDiff>(null, null, TitleDiff::class)
        titleDefinition.definition = TitleMapper
        // Kind.Single makes Koin build the instance once and hand back that same instance on every
        // later request.
        titleDefinition.kind = Kind.Single
        // Options(false, false) keeps creation lazy, on first request, and does not allow
        // overriding an existing definition.
        module.declareDefinition(titleDefinition, Options(false, false))

        val cellDefinition = BeanDefinition<CellDiff>(null, null, CellDiff::class)
        cellDefinition.definition = CellMapper
        cellDefinition.kind = Kind.Single
        module.declareDefinition(cellDefinition, Options(false, false))

        val timeDefinition = BeanDefinition<TimeDiff>(null, null, TimeDiff::class)
        timeDefinition.definition = TimeMapper
        timeDefinition.kind = Kind.Single
        module.declareDefinition(timeDefinition, Options(false, false))

        val iconDefinition = BeanDefinition<IconDiff>(null, null, IconDiff::class)
        iconDefinition.definition = IconMapper
        iconDefinition.kind = Kind.Single
        module.declareDefinition(iconDefinition, Options(false, false))

        val detailDefinition = BeanDefinition<DetailDiff>(null, null, DetailDiff::class)
        detailDefinition.definition = DetailMapper
        detailDefinition.kind = Kind.Single
        module.declareDefinition(detailDefinition, Options(false, false))
    }
}

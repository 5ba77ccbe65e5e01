/*
 * Factory objects with the (Scope, DefinitionParameters) signature that Koin uses for definitions.
 * Each one ignores both arguments and returns a new empty diff object on every call.
 */
package app.ui.setup

import app.sockets.model.CellDiff
import app.sockets.model.DetailDiff
import app.sockets.model.IconDiff
import app.sockets.model.TimeDiff
import app.sockets.model.title.TitleDiff
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Because it is an object of a function type, it can be passed wherever a definition lambda of
 * this shape is expected. Each invoke builds a fresh TitleDiff.
 */
object TitleMapper : (Scope, DefinitionParameters) -> TitleDiff {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = TitleDiff()
}

object CellMapper : (Scope, DefinitionParameters) -> CellDiff {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = CellDiff()
}

object TimeMapper : (Scope, DefinitionParameters) -> TimeDiff {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = TimeDiff()
}

object IconMapper : (Scope, DefinitionParameters) -> IconDiff {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = IconDiff()
}

object DetailMapper : (Scope, DefinitionParameters) -> DetailDiff {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = DetailDiff()
}

package app.ui.setup

import app.sockets.model.CellDiff
import app.sockets.model.DetailDiff
import app.sockets.model.IconDiff
import app.sockets.model.TimeDiff
import app.sockets.model.title.TitleDiff
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TitleMapper : (Scope, DefinitionParameters) -> TitleDiff {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = TitleDiff()
}

object CellMapper : (Scope, DefinitionParameters) -> CellDiff {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = CellDiff()
}

object TimeMapper : (Scope, DefinitionParameters) -> TimeDiff {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = TimeDiff()
}

object IconMapper : (Scope, DefinitionParameters) -> IconDiff {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = IconDiff()
}

object DetailMapper : (Scope, DefinitionParameters) -> DetailDiff {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = DetailDiff()
}
